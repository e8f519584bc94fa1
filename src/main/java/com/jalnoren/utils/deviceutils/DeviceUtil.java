/*
 * Identifies the device maker by comparing Build.MANUFACTURER case-insensitively against fixed
 * names; isEmui accepts either of two names.
 */
package com.jalnoren.utils.deviceutils;

import android.os.Build;

/**
 * 设备系统
 */
public class DeviceUtil {

    public static boolean isEmui() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
