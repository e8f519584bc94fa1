/*
 * Converts dp to pixels, rounding half up: 10dp at density 2.75 gives 27.5 + 0.5, so 28.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;

public class ScreenUtil {
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
