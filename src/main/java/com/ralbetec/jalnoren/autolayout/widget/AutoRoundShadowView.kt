/*
 * Paints a filled rounded rectangle with a drop shadow in onDraw, which runs before the children
 * are drawn. init reads the fill colour, corner radius, shadow colour and shadow size from XML.
 * Without those attributes the defaults are white, radius 0 and a 10-unit shadow. Sizes are
 * converted from design units to pixels once, in init. setStrokeRound can later replace the
 * radius. The shape is inset by the shadow size so the blur stays inside the view.
 */
package com.ralbetec.jalnoren.autolayout.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.jalnoren.app.R
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

/**
 * Relative layout that draws a filled round rectangle with a soft shadow behind its children.
 * XML: arsv_solid, arsv_round, arsv_shadow_color, arsv_shadow_size (sizes in design units).
 */
class AutoRoundShadowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AutoRelativeLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val rect = RectF()
    private var round = 0f
    private var shadowColor = 0x33000000
    private var shadowSize = 0f

    init {
        var solid = Color.WHITE
        var roundUnits = 0f
        // The shadow is 10 design units when the attribute is missing or no attributes are given.
        var shadowUnits = 10f
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.AutoRoundShadowView, defStyleAttr, 0)
            solid = ta.getColor(R.styleable.AutoRoundShadowView_arsv_solid, solid)
            roundUnits = ta.getFloat(R.styleable.AutoRoundShadowView_arsv_round, roundUnits)
            shadowColor = ta.getColor(R.styleable.AutoRoundShadowView_arsv_shadow_color, shadowColor)
            shadowUnits = ta.getFloat(R.styleable.AutoRoundShadowView_arsv_shadow_size, shadowUnits)
            // A TypedArray from obtainStyledAttributes must be recycled once its values are read.
            ta.recycle()
        }
        paint.color = solid
        round = LayoutUtil.getUnitSize(roundUnits)
        shadowSize = LayoutUtil.getUnitSize(shadowUnits)
        // The shadow layer of a drawn shape needs a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // A ViewGroup skips onDraw by default; this flag turns drawing back on.
        setWillNotDraw(false)
    }

    /**
     * Corner radius in design units.
     */
    fun setStrokeRound(round: Int) {
        // This takes whole design units and converts them to pixels right away, replacing the
        // value read in init.
        this.round = LayoutUtil.getUnitSize(round)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The rect is inset by the shadow size on every side. For example, a 100x60 view with a 10
        // px shadow gives a rect from (10,10) to (90,50), which is 80x40.
        rect.set(shadowSize, shadowSize, width - shadowSize, height - shadowSize)
        // A view no larger than twice the shadow size leaves an empty rect, and then no shape is
        // drawn.
        if (rect.width() > 0 && rect.height() > 0) {
            if (shadowSize > 0) {
                // The shadow is offset downward by a third of its size; a 10 px shadow sits about
                // 3.3 px lower.
                paint.setShadowLayer(shadowSize, 0f, shadowSize / 3, shadowColor)
            } else {
                paint.clearShadowLayer()
            }
            // The radius is capped at half the shorter side. For an 80x40 rect and round 30, the
            // radius becomes 20, which gives fully rounded ends.
            val radius = Math.min(round, Math.min(rect.width(), rect.height()) / 2)
            canvas.drawRoundRect(rect, radius, radius, paint)
        }
        super.onDraw(canvas)
    }
}
