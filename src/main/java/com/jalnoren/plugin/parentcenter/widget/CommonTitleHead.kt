/*
 * A title header whose XML attributes set the title text, the underline size and the initial
 * selected state. setCheck switches between two looks. Selected is bold size 48 with the line
 * visible, and unselected is normal size 42 with the line gone. mIsCheck records the last state
 * passed in.
 */
package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoFrameLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import kotlinx.android.synthetic.main.common_title_head.view.*

/**
 * Describe:通用视图头部
 */
class CommonTitleHead @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    AutoFrameLayout(context, attrs, defStyle) {
    // Only updated by setCheck, including the call made from the XML attribute during
    // construction.
    var mIsCheck = false

    init {
        View.inflate(context, R.layout.common_title_head, this)
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleHead, 0, 0)
        if (typedArray != null) {
            val title = typedArray.getString(R.styleable.CommonTitleHead_cth_title)
            // Defaults when the attributes are absent: width 0, height 13 and checked true.
            val lineWidth = typedArray.getFloat(R.styleable.CommonTitleHead_cth_line_width, 0f)
            val lineHeight = typedArray.getFloat(R.styleable.CommonTitleHead_cth_line_height, 13f)
            val check = typedArray.getBoolean(R.styleable.CommonTitleHead_cth_check, true)
            //线条
            findViewById<View>(R.id.lineView)?.run {
                // A radius of half the line height rounds the bar's ends fully.
                ShapeBuilder.create()
                    .solid(R.color.pc_common_title_head_line_bg)
                    .radius(lineHeight / 2)
                    .build(this)

                LayoutUtil.adapterView4RL(this, lineWidth, lineHeight)
                // The initial state is applied only when lineView is found, since this call sits
                // inside its run block.
                setCheck(check)
            }
            //title
            findViewById<AutoTextView>(R.id.titleTv)?.run {
                text = title
                // Bottom padding is lineHeight minus 6, so the default height of 13 gives 7.
                LayoutUtil.setViewPadding(titleTv, 0f, 0f, 0f, lineHeight - 6)
            }

            // TypedArray must be recycled after reading. Every value above is read before this
            // line.
            typedArray.recycle()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setCheck(isCheck: Boolean) {
        this.mIsCheck = isCheck
        if (isCheck) {
            // The sizes go through LayoutUtil, so 48 and 42 are design units scaled to the screen.
            LayoutUtil.adapterTextSize(titleTv, 48)
            titleTv.setTextColor(UIUtil.getColor(R.color.pc_common_title_head_text_check))
            titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            lineView.visibility = View.VISIBLE
        } else {
            LayoutUtil.adapterTextSize(titleTv, 42)
            titleTv.setTextColor(UIUtil.getColor(R.color.pc_common_title_head_text_normal))
            titleTv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            lineView.visibility = View.GONE
        }
    }

    // Changes only the text and leaves the selected styling as it is.
    fun setTitle(charSequence: CharSequence?) {
        titleTv.text = charSequence
    }

    override fun onRelease() {

    }


}
