/*
 * Treats a null, finishing or destroyed Activity as unusable, so callers can skip UI work on it.
 */
package com.jalnoren.utils;

import android.app.Activity;

public class ActivityUtil {

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
