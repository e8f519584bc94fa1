/*
 * Describes one recently installed app by package name, app name, first install time and logo file
 * path. It also answers two checks on that data: whether the entry is the running app, and whether
 * its logo file is present.
 */
package com.jalnoren.plugin.box.bean;

import android.text.TextUtils;

import com.jalnoren.app.App;

import java.io.File;

/**
 * 最近安装的产品, 以 json 保存在 install_list.json
 */
public class LittleTrainAppInfoBean {
    private String packageName;
    private String appName;
    private long firstInstallTime;
    private String logoPath;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public boolean isCurApp() {
        // TextUtils.equals is null-safe, so a null packageName matches only when the app's
        // packName is also null.
        return TextUtils.equals(packageName, App.get().packName);
    }

    public boolean isIconExist() {
        // An empty path, a missing file or a directory all give false.
        return !TextUtils.isEmpty(logoPath) && new File(logoPath).isFile();
    }
}
