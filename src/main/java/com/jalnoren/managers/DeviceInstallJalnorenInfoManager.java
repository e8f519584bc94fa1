/*
 * Counts installed packages that have either of two package-name prefixes, leaving out this app,
 * and reports as the string "1" or "0" whether that count is zero.
 */
package com.jalnoren.managers;

import android.content.pm.PackageInfo;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.List;

/**
 * 设备上安装的自家应用 (包名 com.ralbetec. / com.ailiyong.) 情况
 */
public class DeviceInstallJalnorenInfoManager {
    private static final String TAG = "DeviceInstallJalnorenInfoManager";
    private static final DeviceInstallJalnorenInfoManager INSTANCE = new DeviceInstallJalnorenInfoManager();

    public static DeviceInstallJalnorenInfoManager get() {
        return INSTANCE;
    }

    /**
     * 除本应用外没有其他自家应用时为 "1", 否则 "0"
     */
    public String isOnlyOneJalnorenAppStr() {
        return countOtherApps() == 0 ? "1" : "0";
    }

    private int countOtherApps() {
        int count = 0;
        try {
            // Flag 0 asks only for basic package info. If an exception is thrown, the count
            // reached so far is kept, so a failure before any match yields "1".
            List<PackageInfo> packages = App.get().getPackageManager().getInstalledPackages(0);
            for (PackageInfo info : packages) {
                String name = info.packageName;
                if (!name.equals(App.get().getPackageName())
                        && (name.startsWith("com.ralbetec.") || name.startsWith("com.ailiyong."))) {
                    count++;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return count;
    }
}
