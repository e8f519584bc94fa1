/*
 * A selectable row in the traffic protection settings that shows a title and a radio icon and
 * carries an int state chosen by its creator. setSelectState changes the look only when the
 * selection actually changes, through updateSelectState, which keeps selected in step with the
 * background, icon and title colour.
 */
package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.view.View
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.UIUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import kotlinx.android.synthetic.main.pc_traffic_protection_setting_item.view.*

class TrafficProtectionSettingItemView(context: Context, titleResId: Int, state: Int, isSelect: Boolean) : AutoRelativeLayout(context) {

    /**
     * 当前是 流量保护项 的状态
     */
    val state: Int

    private var selected: Boolean = false

    init {
        // Inflation must come before the synthetic view references below, which look up children
        // of this layout.
        View.inflate(context, R.layout.pc_traffic_protection_setting_item, this)

        // 初始化数据
        this.state = state
        tv_title.text = UIUtil.getString(titleResId)
        updateSelectState(isSelect)
    }

    private fun updateSelectState(isSelect: Boolean) {
        selected = isSelect
        // 选中状态
        if (isSelect) {
            iv_select_bg.visibility = View.VISIBLE
            iv_select_box.setBackgroundResource(R.mipmap.ic_pc_radio_check)
            tv_title.setTextColor(UIUtil.getColor(R.color.pc_blue_color))
        } else {
            iv_select_bg.visibility = View.INVISIBLE
            iv_select_box.setBackgroundResource(R.mipmap.ic_pc_radio_uncheck)
            tv_title.setTextColor(UIUtil.getColor(R.color.pc_normal_text_black))
        }
    }

    /**
     * 设置状态为是否选中
     */
    fun setSelectState(isSelect: Boolean) {
        // 状态已经变化好了
        if (isSelect == selected) {
            return
        }

        updateSelectState(isSelect)
    }
}
