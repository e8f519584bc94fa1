/*
 * Passes error logs on to LogUtil.e with the same tag and message.
 */
package com.ralbetec.android.base.util;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * 日志
 */
public class L {

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
