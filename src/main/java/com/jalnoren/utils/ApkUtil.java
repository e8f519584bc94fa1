/*
 * Answers build-type questions from boolean flags in App.METADATA and handles other apps. It
 * checks whether a package is installed or its apk is downloaded, starts the installer through a
 * FileProvider URI, launches apps and opens links. Intents are started through App.get() with
 * FLAG_ACTIVITY_NEW_TASK. When no app handles a request, installApkWithInfo, openBrowser and
 * launchApp (on a null launch intent) log it through BBLogUtil and return.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.bean.OpenAppBean;

import java.io.File;

/**
 * 应用信息与安装/打开; 应用类型取自清单 meta-data
 */
public class ApkUtil {
    private static final long CLICK_LOCK_TIME = 1000;

    /**
     * A missing key reads as false, so a flag absent from the manifest means the feature is off.
     */
    private static boolean metaFlag(String key) {
        return App.get().METADATA.getBoolean(key, false);
    }

    public static boolean isInternationalApp() {
        return metaFlag("INTERNATIONAL_APP");
    }

    /**
     * 国内渠道发布的国际版
     */
    public static boolean isDomesticChannelInternationalApp() {
        return metaFlag("DOMESTIC_CHANNEL_INTERNATIONAL_APP");
    }

    public static boolean isHomeland() {
        return metaFlag("HOMELAND_APP");
    }

    public static boolean isTalk2kiki() {
        return metaFlag("TALK2KIKI");
    }

    public static boolean isDuerosApp() {
        return metaFlag("DUEROS_APP");
    }

    public static boolean isOnlyThirdPay() {
        return metaFlag("ONLY_THIRD_PAY");
    }

    /**
     * 渠道首发包
     */
    public static boolean isFirstPublish() {
        return metaFlag("FIRST_PUBLISH");
    }

    public static boolean isSuperApp4U3D() {
        return App.get().u3d;
    }

    public static String getAppName() {
        return String.valueOf(App.get().getApplicationInfo().loadLabel(App.get().getPackageManager()));
    }

    /**
     * 距上次点击 (App.lastTime) 不足 1 秒时锁定
     */
    public static boolean clickLock(long curTime) {
        // This only reads App.lastTime and never updates it. Example: with lastTime 10000, curTime
        // 10600 gives 600 < 1000, so it is locked; curTime 11000 gives exactly 1000, so it is not.
        // Because of abs, a curTime up to a second earlier than lastTime is also locked.
        return Math.abs(curTime - App.get().lastTime) < CLICK_LOCK_TIME;
    }

    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException for a package that is not installed, and
        // that exception is the false answer.
        try {
            App.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 安装包已下载到 apk 目录
     */
    public static boolean isDownloaded(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Example: with writeSDCard false and packageName "a.b", the file checked is SELF_PATH +
        // "apk/a.b.apk". Only a regular file counts; a directory of that name does not.
        String dir = (App.writeSDCard ? C.Path.PUBLIC_PATH : C.Path.SELF_PATH) + "apk/";
        return new File(dir, packageName + ".apk").isFile();
    }

    /**
     * 安装已下载的推荐应用 (apk 目录中的 appKey.apk)
     */
    public static void installApkWithInfo(OpenAppBean bean) {
        // isDownloaded also rejects a null or empty appKey, so past this point the apk file was
        // present at the check.
        if (bean == null || !isDownloaded(bean.appKey)) {
            return;
        }
        // This rebuilds the same path as isDownloaded, so the two must change together.
        String dir = (App.writeSDCard ? C.Path.PUBLIC_PATH : C.Path.SELF_PATH) + "apk/";
        File apk = new File(dir, bean.appKey + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".apkprovider". It has to match a FileProvider
        // declared for this app covering the apk folder, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(App.get(), App.get().getPackageName() + ".apkprovider", apk),
                "application/vnd.android.package-archive");
        // GRANT_READ_URI_PERMISSION lets the installer read the content URI. NEW_TASK is what
        // Android requires when startActivity is called on a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            App.get().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BBLogUtil.e("ApkUtil", "no installer for " + bean.appKey);
        }
    }

    /**
     * 打开应用, finishCurrent 为 true 时关闭当前页面
     */
    public static void launchApp(String packageName, boolean finishCurrent) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity.
        Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            BBLogUtil.e("ApkUtil", "no launcher for " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
        // The current Activity is looked up after the new app is started, so finishCurrent closes
        // the page the user launched from.
        Activity current = App.get().getCurAct();
        if (finishCurrent && current != null) {
            current.finish();
        }
    }

    /**
     * 系统浏览器打开链接, flags 为附加的 Intent 标志
     */
    public static void openBrowser(String url, int flags) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The caller's flags are OR-ed in, so they add to NEW_TASK and cannot remove it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        try {
            App.get().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            BBLogUtil.e("ApkUtil", "no browser for " + url);
        }
    }
}
