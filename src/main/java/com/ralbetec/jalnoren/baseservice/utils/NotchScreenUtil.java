/*
 * Passes notch checks to com.jalnoren.utils.NotchScreenUtil unchanged, so both classes return the
 * same hasNotch and getNotchUnitSize results for an Activity.
 */
package com.ralbetec.jalnoren.baseservice.utils;

import android.app.Activity;

/**
 * 刘海屏: 与 com.jalnoren.utils.NotchScreenUtil 同一计算
 */
public class NotchScreenUtil {

    public static boolean hasNotch(Activity activity) {
        return com.jalnoren.utils.NotchScreenUtil.hasNotch(activity);
    }

    public static float getNotchUnitSize(Activity activity) {
        return com.jalnoren.utils.NotchScreenUtil.getNotchUnitSize(activity);
    }
}
