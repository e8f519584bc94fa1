/*
 * Radio button that draws its own check mark as a left compound drawable, swapped between two
 * mipmaps every time the checked state is set.
 */
package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import com.jalnoren.plugin.parentcenter.R

/**
 * 家长中心单选按钮, 选中图标使用 ic_pc_radio_check / ic_pc_radio_uncheck
 */
class BBRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioButton(context, attrs) {

    init {
        // Clearing the standard button drawable keeps a second check mark from being drawn next to
        // the compound icon.
        buttonDrawable = null
        updateIcon()
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        updateIcon()
    }

    private fun updateIcon() {
        setCompoundDrawablesWithIntrinsicBounds(
            if (isChecked) R.mipmap.ic_pc_radio_check else R.mipmap.ic_pc_radio_uncheck, 0, 0, 0)
    }
}
