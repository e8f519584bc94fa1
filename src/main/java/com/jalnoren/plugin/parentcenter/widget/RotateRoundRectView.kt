/*
 * Draws a filled rounded rectangle, rotated about the view centre, over the text of an
 * AutoTextView. init reads the fill colour, corner radius and angle from the RotateRoundRectView
 * attributes. onMeasure records the size the parent requests and grows the view to a square whose
 * side is that size's diagonal. onDraw then centres a rectangle of the requested size in that
 * square before rotating it and filling it.
 */
package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.jalnoren.plugin.parentcenter.R
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoTextView
import kotlin.math.pow

class RotateRoundRectView : AutoTextView {
    private var cornerRadius: Float = 0f
    private var paint: Paint? = null
    private var rect: RectF? = null
    private var rotateAngle: Int = 0
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attributeSet,
        defStyle
    )

    override fun init(context: Context, attributeSet: AttributeSet?) {
        super.init(context, attributeSet)
        val ta =
            context.obtainStyledAttributes(
                attributeSet,
                R.styleable.RotateRoundRectView,
                0,
                0
            )
        rect = RectF()
        ta?.run {
            val solid = getColor(R.styleable.RotateRoundRectView_rrrv_solid, Color.WHITE)
            // The radius attribute is read as a float and passed through LayoutUtil.getUnitSize
            // before drawRoundRect uses it.
            cornerRadius =
                LayoutUtil.getUnitSize(
                    getFloat(
                        R.styleable.RotateRoundRectView_rrrv_radius,
                        0f
                    )
                )
            rotateAngle = getInt(R.styleable.RotateRoundRectView_rrrv_rotate_angle, 0)
            paint = Paint().apply {
                style = Paint.Style.FILL
                color = solid
            }
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.save()
        // The pivot is the square's centre, the same point the rectangle is centred on, so the
        // shape turns in place.
        canvas?.rotate(rotateAngle.toFloat(), width / 2.0f, height / 2.0f)
        // For a requested 300 x 400 the square is 500 x 500, giving padding of 100 and 50 and the
        // rectangle (100, 50, 400, 450).
        val horizontalPadding = (width - viewWidth) / 2.0f
        val verticalPadding = (height - viewHeight) / 2.0f
        rect?.set(
            horizontalPadding,
            verticalPadding,
            horizontalPadding + viewWidth,
            verticalPadding + viewHeight
        )
        rect?.let { rectF ->
            canvas?.drawRoundRect(rectF, cornerRadius, cornerRadius, paint!!)
            canvas?.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These are the parent's spec sizes, not the text's measured size, and onDraw uses them as
        // the rectangle's size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)

        // 旋转后需要以对角线长度作为宽高，保证内容不被裁剪
        val len = Math.sqrt(viewWidth.toDouble().pow(2.0) + viewHeight.toDouble().pow(2.0))
        setMeasuredDimension(len.toInt(), len.toInt())
    }
}
