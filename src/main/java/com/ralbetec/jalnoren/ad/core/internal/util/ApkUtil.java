/*
 * Reads the label through PackageManager.getApplicationLabel; a null or empty label, or an
 * exception (which is logged), leads to the package name.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class ApkUtil {
    /**
     * 应用名称，取不到时返回包名
     */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (Exception e) {
            LogUtil.e("getAppName fail", e);
        }
        return context.getPackageName();
    }
}
