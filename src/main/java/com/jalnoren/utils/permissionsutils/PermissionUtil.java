/*
 * Checks permission grants against the application context and opens this app's system details
 * page, where the user can change them.
 */
package com.jalnoren.utils.permissionsutils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.jalnoren.app.App;

/**
 * 权限检查与设置页
 */
public class PermissionUtil {

    public static boolean hasPermission(String permission) {
        return App.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 读取已安装应用列表的权限
     */
    public static boolean isHasGetInstalledAppsPermission() {
        // QUERY_ALL_PACKAGES is granted at install time when declared, so no user prompt changes
        // this result.
        return hasPermission(Manifest.permission.QUERY_ALL_PACKAGES);
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void jumpToPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", App.get().getPackageName(), null));
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }
}
