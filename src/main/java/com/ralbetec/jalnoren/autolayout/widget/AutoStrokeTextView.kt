/*
 * Outlines the text of an AutoTextView. The stroke colour and width are read once from XML in
 * init, with the width converted from design units. With a width of 0, or with no attributes, only
 * the normal text is drawn. onDraw borrows the view's own text paint and layout for the outline
 * pass, then restores the fill style and colour before the normal draw.
 */
package com.ralbetec.jalnoren.autolayout.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.jalnoren.app.R
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Text view that outlines its text. XML: astv_stroke_color, astv_stroke_width (design units).
 */
class AutoStrokeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AutoTextView(context, attrs, defStyleAttr) {

    private var strokeColor = 0
    private var strokeWidth = 0f

    init {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.AutoStrokeTextView, defStyleAttr, 0)
            // With no colour attribute the stroke colour is 0.
            strokeColor = ta.getColor(R.styleable.AutoStrokeTextView_astv_stroke_color, 0)
            strokeWidth = LayoutUtil.getUnitSize(ta.getFloat(R.styleable.AutoStrokeTextView_astv_stroke_width, 0f))
            ta.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        // layout is null until the text has been laid out, so no outline is drawn before then.
        if (strokeWidth > 0 && textLayout != null) {
            // The outline is drawn first with the text's own layout, then the text over it.
            val textPaint = paint
            // The text colour is saved so the fill pass below draws with it rather than with the
            // stroke colour.
            val color = textPaint.color
            textPaint.style = Paint.Style.STROKE
            textPaint.strokeWidth = strokeWidth
            textPaint.color = strokeColor
            canvas.save()
            // A Layout draws from its own origin, so translating by the total padding puts the
            // outline exactly where TextView places the text.
            canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            // The stroke width is left as set; it has no effect on the FILL style.
            textPaint.style = Paint.Style.FILL
            textPaint.color = color
        }
        super.onDraw(canvas)
    }
}
