/*
 * Stand-in for the attribute scaling of the AutoLayout screen-scaling library
 * (com.superdo.magina.autolayout), which is not served by Maven Central. In layout XML a size
 * written in "px" is a design unit: the Auto views scale their own padding, text size and layout
 * size/margins, and the Auto layouts scale the layout size/margins of every child, by
 * AutoLayout.getUnitSize(). Sizes in dp/sp are left as Android resolves them.
 */
package com.superdo.magina.autolayout.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

public final class AutoLayoutHelper {

    private static final int[] LAYOUT_ATTRS = {
            android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom,
            android.R.attr.layout_marginStart, android.R.attr.layout_marginEnd,
            android.R.attr.layout_marginHorizontal, android.R.attr.layout_marginVertical};
    private static final int[] PADDING_ATTRS = {
            android.R.attr.padding, android.R.attr.paddingLeft, android.R.attr.paddingTop,
            android.R.attr.paddingRight, android.R.attr.paddingBottom, android.R.attr.paddingStart,
            android.R.attr.paddingEnd, android.R.attr.paddingHorizontal, android.R.attr.paddingVertical};
    private static final int[] TEXT_ATTRS = {android.R.attr.textSize};

    // Same order in LAYOUT_ATTRS and PADDING_ATTRS.
    private static final int ALL = 0, LEFT = 1, TOP = 2, RIGHT = 3, BOTTOM = 4, START = 5, END = 6,
            HORIZONTAL = 7, VERTICAL = 8;
    private static final int WIDTH = 0, HEIGHT = 1, MARGIN_OFFSET = 2;

    /** The view's own layout attributes, applied once to the first layout params it gets. */
    private TypedValue[] ownLayout;

    private AutoLayoutHelper() {
    }

    /**
     * Scales the view's own padding (and text size for a TextView) now, and keeps its own layout
     * size and margins for {@link #onSetLayoutParams}.
     */
    public static AutoLayoutHelper attach(View view, AttributeSet attrs) {
        AutoLayoutHelper helper = new AutoLayoutHelper();
        if (attrs == null) {
            return helper;
        }
        Context context = view.getContext();
        TypedValue[] layout = read(context, attrs, LAYOUT_ATTRS);
        for (TypedValue value : layout) {
            if (isPx(value)) {
                helper.ownLayout = layout;
                break;
            }
        }
        scalePadding(view, read(context, attrs, PADDING_ATTRS));
        if (view instanceof TextView) {
            TypedValue textSize = read(context, attrs, TEXT_ATTRS)[0];
            if (isPx(textSize)) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtil.getUnitSize(design(textSize)));
            }
        }
        return helper;
    }

    /**
     * Called from setLayoutParams: the first params that still hold the XML pixel values (a parent
     * that is no Auto layout made them) get the scaled values.
     */
    public void onSetLayoutParams(ViewGroup.LayoutParams params) {
        if (ownLayout == null || params == null) {
            return;
        }
        TypedValue[] layout = ownLayout;
        ownLayout = null;
        scaleLayout(layout, params, true);
    }

    /** For an Auto layout's generateLayoutParams(AttributeSet): scales a child's size and margins. */
    public static <T extends ViewGroup.LayoutParams> T scaleChildLayoutParams(Context context, AttributeSet attrs, T params) {
        if (attrs != null && params != null) {
            scaleLayout(read(context, attrs, LAYOUT_ATTRS), params, false);
        }
        return params;
    }

    private static void scaleLayout(TypedValue[] v, ViewGroup.LayoutParams params, boolean onlyIfRaw) {
        if (isPx(v[WIDTH]) && (!onlyIfRaw || params.width == raw(v[WIDTH]))) {
            params.width = LayoutUtil.toPx(design(v[WIDTH]));
        }
        if (isPx(v[HEIGHT]) && (!onlyIfRaw || params.height == raw(v[HEIGHT]))) {
            params.height = LayoutUtil.toPx(design(v[HEIGHT]));
        }
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
        TypedValue all = v[MARGIN_OFFSET + ALL];
        TypedValue horizontal = v[MARGIN_OFFSET + HORIZONTAL];
        TypedValue vertical = v[MARGIN_OFFSET + VERTICAL];
        TypedValue left = all != null ? all : horizontal != null ? horizontal : v[MARGIN_OFFSET + LEFT];
        TypedValue right = all != null ? all : horizontal != null ? horizontal : v[MARGIN_OFFSET + RIGHT];
        TypedValue top = all != null ? all : vertical != null ? vertical : v[MARGIN_OFFSET + TOP];
        TypedValue bottom = all != null ? all : vertical != null ? vertical : v[MARGIN_OFFSET + BOTTOM];
        if (isPx(left) && (!onlyIfRaw || mp.leftMargin == raw(left))) {
            mp.leftMargin = LayoutUtil.toPx(design(left));
        }
        if (isPx(right) && (!onlyIfRaw || mp.rightMargin == raw(right))) {
            mp.rightMargin = LayoutUtil.toPx(design(right));
        }
        if (isPx(top) && (!onlyIfRaw || mp.topMargin == raw(top))) {
            mp.topMargin = LayoutUtil.toPx(design(top));
        }
        if (isPx(bottom) && (!onlyIfRaw || mp.bottomMargin == raw(bottom))) {
            mp.bottomMargin = LayoutUtil.toPx(design(bottom));
        }
        if (all == null) {
            TypedValue start = v[MARGIN_OFFSET + START];
            TypedValue end = v[MARGIN_OFFSET + END];
            if (isPx(start) && (!onlyIfRaw || mp.getMarginStart() == raw(start))) {
                mp.setMarginStart(LayoutUtil.toPx(design(start)));
            }
            if (isPx(end) && (!onlyIfRaw || mp.getMarginEnd() == raw(end))) {
                mp.setMarginEnd(LayoutUtil.toPx(design(end)));
            }
        }
    }

    private static void scalePadding(View view, TypedValue[] v) {
        TypedValue all = v[ALL];
        if (all != null) {
            if (isPx(all)) {
                int px = LayoutUtil.toPx(design(all));
                view.setPadding(px, px, px, px);
            }
            return;
        }
        TypedValue horizontal = v[HORIZONTAL];
        TypedValue vertical = v[VERTICAL];
        TypedValue left = horizontal != null ? horizontal : v[LEFT];
        TypedValue right = horizontal != null ? horizontal : v[RIGHT];
        TypedValue top = vertical != null ? vertical : v[TOP];
        TypedValue bottom = vertical != null ? vertical : v[BOTTOM];
        if (isPx(left) || isPx(right) || isPx(top) || isPx(bottom)) {
            view.setPadding(
                    isPx(left) ? LayoutUtil.toPx(design(left)) : view.getPaddingLeft(),
                    isPx(top) ? LayoutUtil.toPx(design(top)) : view.getPaddingTop(),
                    isPx(right) ? LayoutUtil.toPx(design(right)) : view.getPaddingRight(),
                    isPx(bottom) ? LayoutUtil.toPx(design(bottom)) : view.getPaddingBottom());
        }
        TypedValue start = v[START];
        TypedValue end = v[END];
        if (horizontal == null && (isPx(start) || isPx(end))) {
            view.setPaddingRelative(
                    isPx(start) ? LayoutUtil.toPx(design(start)) : view.getPaddingStart(),
                    view.getPaddingTop(),
                    isPx(end) ? LayoutUtil.toPx(design(end)) : view.getPaddingEnd(),
                    view.getPaddingBottom());
        }
    }

    private static TypedValue[] read(Context context, AttributeSet attrs, int[] ids) {
        TypedValue[] values = new TypedValue[ids.length];
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray array = context.obtainStyledAttributes(attrs, sorted);
        try {
            for (int i = 0; i < ids.length; i++) {
                TypedValue value = new TypedValue();
                if (array.getValue(Arrays.binarySearch(sorted, ids[i]), value)) {
                    values[i] = value;
                }
            }
        } finally {
            array.recycle();
        }
        return values;
    }

    private static boolean isPx(TypedValue value) {
        return value != null && value.type == TypedValue.TYPE_DIMENSION
                && value.getComplexUnit() == TypedValue.COMPLEX_UNIT_PX;
    }

    private static float design(TypedValue value) {
        return TypedValue.complexToFloat(value.data);
    }

    /** What Android itself makes of the XML value. */
    private static int raw(TypedValue value) {
        return TypedValue.complexToDimensionPixelSize(value.data, Resources.getSystem().getDisplayMetrics());
    }
}
