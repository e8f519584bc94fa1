/*
 * Reads the current resource configuration on each call, so the answer follows rotation without
 * caching.
 */
package com.jalnoren.utils;

import android.content.res.Configuration;

import com.jalnoren.app.App;

public class ScreenUtil {

    public static boolean isOrientationLandscape() {
        return App.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
