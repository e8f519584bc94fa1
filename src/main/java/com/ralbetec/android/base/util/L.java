package com.ralbetec.android.base.util;

import android.util.Log;

/**
 * 日志
 */
public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
