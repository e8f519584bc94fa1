/*
 * Detects a repeated tap on the same View within 500 ms, using one last-tap record shared across
 * the whole app.
 */
package com.jalnoren.utils;

import android.os.SystemClock;
import android.view.View;

public class ClickUtils {
    private static final long INTERVAL = 500;
    private static int lastViewId;
    private static long lastClickTime;

    /**
     * 同一控件 500ms 内的再次点击
     */
    public static boolean isFastDoubleClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // identityHashCode tells views apart by object, not by resource id, and a null view maps
        // to 0. Every call overwrites the record, so a tap on another view resets the window.
        int viewId = view == null ? 0 : System.identityHashCode(view);
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}
