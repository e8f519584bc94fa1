/*
 * Records analytics events by writing the key and its values as one info line under the tag
 * "AnalysisManager" through LogUtil.
 */
package com.ralbetec.jalnoren.base.proxy;

/**
 * 统计事件
 */
public class AnalysisManager {
    private static final String TAG = "AnalysisManager";

    public static void recordEvent(String key) {
        LogUtil.i(TAG, key);
    }

    public static void recordEvent(String key, String value) {
        LogUtil.i(TAG, key, value);
    }

    public static void recordEvent(String key, String value1, String value2) {
        LogUtil.i(TAG, key, value1, value2);
    }
}
