/*
 * Stand-in for LayoutUtil of the AutoLayout screen-scaling library (com.superdo.magina.autolayout),
 * which is not served by Maven Central. All sizes passed in are design units; they are turned into
 * pixels with AutoLayout.getUnitSize(). A width or height of 0 keeps the view's current value;
 * margins are always set.
 */
package com.superdo.magina.autolayout.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

public class LayoutUtil {

    public static float getUnitSize(float designSize) {
        return designSize * AutoLayout.getUnitSize();
    }

    public static float getUnitSize(int designSize) {
        return designSize * AutoLayout.getUnitSize();
    }

    /**
     * Design units to whole pixels, rounded; a positive size never rounds down to nothing.
     */
    static int toPx(float designSize) {
        float px = getUnitSize(designSize);
        int result = Math.round(px);
        if (result == 0 && designSize > 0) {
            result = 1;
        }
        return result;
    }

    public static void adapterView4RL(View view, float width, float height) {
        adapterView(view, false, width, height, null);
    }

    public static void adapterView4RL(View view, float width, float height, float left, float top, float right, float bottom) {
        adapterView(view, false, width, height, new float[]{left, top, right, bottom});
    }

    public static void adapterView4RL(View view, int width, int height, float left, float top, float right, float bottom) {
        adapterView4RL(view, (float) width, (float) height, left, top, right, bottom);
    }

    public static void adapterView4LL(View view, float width, float height) {
        adapterView(view, true, width, height, null);
    }

    public static void adapterView4LL(View view, float width, float height, float left, float top, float right, float bottom) {
        adapterView(view, true, width, height, new float[]{left, top, right, bottom});
    }

    public static void adapterView4LL(View view, int width, int height, float left, float top, float right, float bottom) {
        adapterView4LL(view, (float) width, (float) height, left, top, right, bottom);
    }

    private static void adapterView(View view, boolean linear, float width, float height, float[] margins) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = linear
                    ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width > 0) {
            params.width = toPx(width);
        }
        if (height > 0) {
            params.height = toPx(height);
        }
        if (margins != null && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            if (marginParams.isMarginRelative()) {
                // Start/end margins from XML would win over left/right on layout; drop them.
                marginParams.setMarginStart(Integer.MIN_VALUE);
                marginParams.setMarginEnd(Integer.MIN_VALUE);
            }
            marginParams.setMargins(toPx(margins[0]), toPx(margins[1]), toPx(margins[2]), toPx(margins[3]));
        }
        view.setLayoutParams(params);
    }

    public static void setViewPadding(View view, float left, float top, float right, float bottom) {
        if (view == null) {
            return;
        }
        view.setPadding(toPx(left), toPx(top), toPx(right), toPx(bottom));
    }

    public static void adapterTextSize(TextView textView, int designSize) {
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getUnitSize(designSize));
    }
}
