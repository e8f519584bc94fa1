/*
 * A single-line text view that ends in an ellipsis and reports, after each draw, whether its text
 * was cut off. It sends that result through ellipsisFunction.
 */
package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoTextView

class EllipsisTextView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) :
    AutoTextView(mContext, mAttrs, mDefStyleAttr) {
    var ellipsisFunction: ((Boolean) -> Unit)? = null

    init {
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1
        // Sets the size in pixels from LayoutUtil's scaling of 32, which overrides any XML
        // textSize.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtil.getUnitSize(32f).toFloat())
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制后检查最后一行是否被省略，并通知回调
        post {
            val ellipsisCount = layout.getEllipsisCount(lineCount - 1)
            // Copies the mutable property to a local so the null check and the call use the same
            // value.
            val ellipsisFunction = ellipsisFunction
            if (ellipsisFunction != null) {
                ellipsisFunction(ellipsisCount != 0)
            }
        }
    }

    override fun onRelease() {

    }
}
