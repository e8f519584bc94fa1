/*
 * Collects background settings through chained setters and turns them into a rectangular
 * GradientDrawable that build sets as a view's background. The builder keeps its settings after
 * build, so one builder can style several views.
 */
package com.ralbetec.jalnoren.autolayout.extensions.shape

import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * Builds a rectangle background for a view: solid colour or gradient, stroke and corner radius.
 * Colours are resource ids; radius and stroke width are design units.
 */
class ShapeBuilder private constructor() {

    companion object {
        @JvmStatic
        fun create(): ShapeBuilder = ShapeBuilder()
    }

    /**
     * 0 means no solid colour; the resource is resolved against the view's theme in build.
     */
    private var solidColorRes = 0
    private var strokeWidth = 0f
    private var strokeColorRes = 0
    private var radius = 0f
    private var gradientOrientation: GradientDrawable.Orientation? = null
    private var gradientColors: IntArray? = null
    private var gradientOffsets: FloatArray? = null

    fun solid(colorRes: Int): ShapeBuilder {
        solidColorRes = colorRes
        return this
    }

    fun stroke(width: Float, colorRes: Int): ShapeBuilder {
        strokeWidth = width
        strokeColorRes = colorRes
        return this
    }

    fun radius(radius: Float): ShapeBuilder {
        this.radius = radius
        return this
    }

    /**
     * Colour values (not resource ids); offsets, when given, place each colour along the gradient.
     */
    fun gradient(orientation: GradientDrawable.Orientation, colors: IntArray, offsets: FloatArray?): ShapeBuilder {
        gradientOrientation = orientation
        gradientColors = colors
        gradientOffsets = offsets
        return this
    }

    fun build(view: View?) {
        view ?: return
        val resources = view.context.resources
        val theme = view.context.theme
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        val colors = gradientColors
        // A gradient wins over a solid colour when both are set, and without an orientation it
        // runs top to bottom.
        if (colors != null) {
            drawable.orientation = gradientOrientation ?: GradientDrawable.Orientation.TOP_BOTTOM
            val offsets = gradientOffsets
            // Per-colour offsets need the setColors overload from API 29; older devices or missing
            // offsets spread the colours evenly.
            if (offsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                drawable.setColors(colors, offsets)
            } else {
                drawable.colors = colors
            }
        } else if (solidColorRes != 0) {
            drawable.setColor(resources.getColor(solidColorRes, theme))
        }
        // A stroke needs both a colour and a positive width. If the converted width is 0.4 px,
        // rounding gives 0 and the max raises it to 1, so a thin stroke never vanishes.
        if (strokeColorRes != 0 && strokeWidth > 0) {
            drawable.setStroke(
                Math.max(1, Math.round(LayoutUtil.getUnitSize(strokeWidth))),
                resources.getColor(strokeColorRes, theme)
            )
        }
        // The radius goes through the same unit conversion as the stroke width.
        drawable.cornerRadius = LayoutUtil.getUnitSize(radius)
        view.background = drawable
    }
}
