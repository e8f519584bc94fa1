/*
 * Measures the display cutout as the largest of the four getSafeInset values of a window. The
 * window belongs to the given Activity, or else to App.get().getCurAct(). Anything unavailable
 * gives 0, which makes hasNotch false.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.jalnoren.app.App;

/**
 * 刘海屏: 由当前页面窗口的 DisplayCutout 得出
 */
public class NotchScreenUtil {

    public static boolean hasNotch(Context context) {
        return getNotchSize(context) > 0;
    }

    /**
     * 刘海高度, 以设计稿单位 (屏幕短边 1080) 计
     */
    public static float getNotchUnitSize(Context context) {
        App.PhoneConf conf = App.getPhoneConf();
        if (conf == null || conf.height == 0) {
            return 0f;
        }
        // Converts pixels back to design units, the inverse of LayoutUtil's factor. Example: an 80
        // px cutout with height 1440 and heightUnit 1080 gives 60.
        return getNotchSize(context) * conf.heightUnit * 1f / conf.height;
    }

    private static int getNotchSize(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : App.get().getCurAct();
        if (activity == null || activity.getWindow() == null) {
            return 0;
        }
        // getRootWindowInsets is null before the view is attached to a window, so early calls
        // report no notch.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()),
                Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
    }
}
