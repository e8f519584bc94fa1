/*
 * Runs a Runnable later on the main thread through one shared Handler bound to the main Looper.
 */
package com.ralbetec.jalnoren.baseservice.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler
 */
public class HandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
