/*
 * Wraps LogUtil so nothing is written unless BBHelper.isDebug() is true. d and i both log at info
 * level and e at error level. ad, baAd and startupFlow are info logs under fixed tags, so each
 * flow can be filtered on its own.
 */
package com.jalnoren.utils;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * 应用日志: 调试开关打开时输出
 */
public class BBLogUtil {
    private static final String TAG = "BBLog";
    private static final String TAG_AD = "BBLog_Ad";
    private static final String TAG_BA_AD = "BBLog_BaAd";
    private static final String TAG_STARTUP = "BBLog_StartupFlow";

    public static boolean isDebug() {
        return BBHelper.isDebug();
    }

    /**
     * 自动化调试包: 清单 meta-data AUTO_DEBUG
     */
    public static boolean isAutoDebug() {
        // Checks App.get() for null first, so before the app object exists this reads false
        // instead of failing.
        return App.get() != null && App.get().METADATA.getBoolean("AUTO_DEBUG", false);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            LogUtil.i(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            LogUtil.i(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            LogUtil.e(tag, msg);
        }
    }

    /**
     * Goes through i, so the same debug check applies.
     */
    public static void ad(String msg) {
        i(TAG_AD, msg);
    }

    public static void baAd(String msg) {
        i(TAG_BA_AD, msg);
    }

    public static void startupFlow(String msg) {
        i(TAG_STARTUP, msg);
    }
}
