/*
 * Writes info-level log lines under one fixed tag. logWithTag puts a prefix before the message.
 */
package com.jalnoren.aiolos.util;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

public class AioLog {
    private static final String TAG = "Aiolos";

    public static void log(String msg) {
        LogUtil.i(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        LogUtil.i(TAG, tag + msg);
    }
}
