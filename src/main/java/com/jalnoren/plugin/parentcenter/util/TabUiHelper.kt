/*
 * Styles TabLayout tabs: createTabView inflates a custom tab with its title, and
 * setTabSelectedState restyles it later, both through updateState, which sets the title color and
 * shows or hides the indicator line. setTabPadding works on the TabLayout's inner strip of tab
 * views.
 */
package com.jalnoren.plugin.parentcenter.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.jalnoren.plugin.parentcenter.R
import com.superdo.magina.autolayout.AutoLayout

object TabUiHelper {

    /**
     * 设置每个Tab左右内边距
     */
    fun setTabPadding(tabLayout: TabLayout, left: Int, right: Int) {
        // Relies on the TabLayout's first child being the strip that holds the tab views;
        // otherwise it does nothing.
        val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
        for (i in 0 until strip.childCount) {
            val tab = strip.getChildAt(i)
            // left and right are in AutoLayout units, e.g. 20 with a unit size of 1.5 gives 30 px;
            // top and bottom padding are kept.
            tab.setPadding((left * AutoLayout.getUnitSize()).toInt(), tab.paddingTop,
                (right * AutoLayout.getUnitSize()).toInt(), tab.paddingBottom)
        }
    }

    fun createTabView(context: Context, title: String, selected: Boolean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pc_tab_item, null)
        view.findViewById<TextView>(R.id.tv_tab_title).text = title
        updateState(view, selected)
        return view
    }

    fun setTabSelectedState(tab: TabLayout.Tab?, selected: Boolean) {
        // A null tab, or a tab without a custom view, is skipped.
        tab?.customView?.let { updateState(it, selected) }
    }

    private fun updateState(view: View, selected: Boolean) {
        val title = view.findViewById<TextView>(R.id.tv_tab_title)
        title.setTextColor(ContextCompat.getColor(view.context,
            if (selected) R.color.pc_common_title_head_text_check else R.color.pc_common_title_head_text_normal))
        // INVISIBLE keeps the line's space, so the title does not shift between states.
        view.findViewById<View>(R.id.v_tab_line).visibility = if (selected) View.VISIBLE else View.INVISIBLE
    }
}
