/*
 * Keeps the Application and a debug flag in static fields set by init. getPackageName, isDebugApp
 * and isMainProcess dereference the stored app, so init must run before them. getAppContext
 * returns null until init has run.
 */
package com.ralbetec.jalnoren.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用上下文与进程信息, 由 App 启动时设置
 */
public class BBHelper {
    private static Application app;
    private static boolean debug;

    public static void init(Application application, boolean isDebug) {
        app = application;
        debug = isDebug;
    }

    public static Context getAppContext() {
        return app;
    }

    public static String getPackageName() {
        return app.getPackageName();
    }

    /**
     * 应用设置中的调试开关
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * 调试包: 调试开关打开, 或应用可调试
     */
    public static boolean isDebugApp() {
        // This is true if the debug flag is set or if the manifest marks the app debuggable.
        return debug || (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isMainProcess() {
        // The main process is named after the package. Application.getProcessName needs API 28.
        return app.getPackageName().equals(Application.getProcessName());
    }
}
