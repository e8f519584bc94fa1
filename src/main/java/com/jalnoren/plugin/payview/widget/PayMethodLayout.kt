/*
 * Shows one payment option in a RelativeLayout. Both constructors inflate layout_pay_method into
 * this view and fill its icon and name from the PayMethodLayout styleable attributes. The selected
 * state is copied onto the inner layout view.
 */
package com.jalnoren.plugin.payview.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jalnoren.plugin.payview.R
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class PayMethodLayout : RelativeLayout {

    constructor(context: Context) : super(context) {
        initLayout(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout(context, attrs)
    }

    private fun initLayout(context: Context, attr: AttributeSet?) {
        inflate(context, R.layout.layout_pay_method, this)
        // With null attrs from the one-argument constructor, the defaults apply: icon resource 0
        // and a null name.
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.PayMethodLayout)
        val icon = typedArray.getResourceId(R.styleable.PayMethodLayout_pay_method_icon, 0)
        val name = typedArray.getString(R.styleable.PayMethodLayout_pay_method_name)
        // The typed array is recycled once both values are read, before the views are filled.
        typedArray.recycle()

        findViewById<ImageView>(R.id.ivIcon).setImageResource(icon)
        findViewById<AutoTextView>(R.id.tvName).text = name
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Pushes the selection down to the inner layout view so that it shows the same selected
        // state.
        findViewById<AutoRelativeLayout>(R.id.layout).isSelected = selected
    }

    fun resetSelection() {

    }
}
