/*
 * Draws the image clipped to a rounded rectangle when a corner radius is set, then strokes a
 * border on top. The width and radius setters convert design units to pixels with
 * LayoutUtil.getUnitSize. All three setters call invalidate, so onDraw picks up the stored values
 * on the next frame. onDraw reuses one RectF for both the clip and the border, and resets it to
 * the full bounds each time before insetting it.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * Image view with rounded corners and a border. Border width and corner radius are design units.
 */
class BBUISuperImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var borderColor = 0
    private var borderWidth = 0f
    private var cornerRadius = 0f
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val clipPath = Path()
    private val rect = RectF()

    fun setMBorderColor(color: Int) {
        borderColor = color
        invalidate()
    }

    fun setMBorderWidth(width: Float) {
        borderWidth = LayoutUtil.getUnitSize(width)
        invalidate()
    }

    fun setMCornerRadius(radius: Float) {
        cornerRadius = LayoutUtil.getUnitSize(radius)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The rect is reset to the full bounds on every draw because the border step below insets
        // this same object. Without the reset, the inset would add up from frame to frame.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        if (cornerRadius > 0) {
            clipPath.reset()
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
            // save/restore limits the clip to the image alone, so the border drawn after restore
            // is not cut by the rounded path.
            canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
        if (borderWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the view. For example, a 4 px border gives a 2 px inset.
            val half = borderWidth / 2
            rect.inset(half, half)
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth
            // The radius shrinks by the same half-width so the border follows the clipped corner.
            // For example, corner 10 and border 4 give a radius of 8. It is clamped at 0 when the
            // border is wider than twice the corner radius.
            val radius = Math.max(0f, cornerRadius - half)
            canvas.drawRoundRect(rect, radius, radius, borderPaint)
        }
    }
}
