/*
 * Android helpers that reach platform internals through reflection to find the running Application
 * and the foreground Activity without needing a Context. Other helpers build layout params that
 * pin a view to a container's top-end corner and check whether the current process is the app's
 * main one. LogUtil also depends on getCurApplication, so a null result there leaves the proxy
 * logger off. Reflection failures are caught and turned into null or false rather than thrown.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class UIUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tries ActivityThread.currentApplication first and falls back to
     * AppGlobals.getInitialApplication; the result is null only if both yield nothing or throw.
     */
    public static Application getCurApplication() {
        Application application;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getCurApplication()", new Class[0], Application.class);
        if (proxy.isSupported) {
            return (Application) proxy.result;
        }
        try {
            Method declaredMethod = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication", new Class[0]);
            declaredMethod.setAccessible(true);
            application = (Application) declaredMethod.invoke(null, new Object[0]);
        } catch (Exception e) {
            application = null;
        }
        if (application != null) {
            return application;
        }
        try {
            Method declaredMethod2 = Class.forName("android.app.AppGlobals").getDeclaredMethod("getInitialApplication", new Class[0]);
            declaredMethod2.setAccessible(true);
            return (Application) declaredMethod2.invoke(null, new Object[0]);
        } catch (Exception e2) {
            // application is always null at this point, so a failing fallback returns null.
            return application;
        }
    }

    /**
     * Walks the activity records held in the current ActivityThread's mActivities map and returns
     * the Activity of the first record whose paused flag is false. When several are unpaused, the
     * map's iteration order decides which one is returned. Returns null if none is unpaused or if
     * any reflective step fails, for example when a record class lacks the expected fields.
     */
    public static Activity getCurrentActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getCurrentActivity()", new Class[0], Activity.class);
        if (proxy.isSupported) {
            return (Activity) proxy.result;
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Object invoke = cls.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            Field declaredField = cls.getDeclaredField("mActivities");
            declaredField.setAccessible(true);
            for (Object obj : ((Map) declaredField.get(invoke)).values()) {
                Class<?> cls2 = obj.getClass();
                Field declaredField2 = cls2.getDeclaredField("paused");
                declaredField2.setAccessible(true);
                if (!declaredField2.getBoolean(obj)) {
                    Field declaredField3 = cls2.getDeclaredField("activity");
                    declaredField3.setAccessible(true);
                    return (Activity) declaredField3.get(obj);
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * All three variants use wrap_content (-2) for both sizes and place the view at the top and
     * end edges with a 50 px top margin and a 30 px right margin. Any other container type gets
     * null, so callers must handle that.
     */
    public static ViewGroup.LayoutParams getLayoutParams(ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup}, null, changeQuickRedirect, true, "getLayoutParams(ViewGroup)", new Class[]{ViewGroup.class}, ViewGroup.LayoutParams.class);
        if (proxy.isSupported) {
            return (ViewGroup.LayoutParams) proxy.result;
        }
        if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rules 10 and 21 are ALIGN_PARENT_TOP and ALIGN_PARENT_END.
            layoutParams.addRule(10);
            layoutParams.addRule(21);
            layoutParams.topMargin = 50;
            layoutParams.rightMargin = 30;
            return layoutParams;
        } else if (viewGroup instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-2, -2);
            // 8388661 is Gravity.TOP | Gravity.END, the same corner as the RelativeLayout rules.
            layoutParams2.gravity = 8388661;
            layoutParams2.topMargin = 50;
            layoutParams2.rightMargin = 30;
            return layoutParams2;
        } else if (viewGroup instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams3.gravity = 8388661;
            layoutParams3.topMargin = 50;
            layoutParams3.rightMargin = 30;
            return layoutParams3;
        } else {
            return null;
        }
    }

    public static String getProcessName(Context context, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(i)}, null, changeQuickRedirect, true, "getProcessName(Context,int)", new Class[]{Context.class, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Scans the running app processes for the one with the given pid; a null list or no match
        // gives null.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo.pid == i) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    public static boolean isDefaultProcess(Application application) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, "isDefaultProcess(Application)", new Class[]{Application.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            // The default process is the one named exactly like the package. A secondary process
            // such as package:remote therefore returns false, and so does any failure to find the
            // name.
            String processName = getProcessName(application.getApplicationContext(), android.os.Process.myPid());
            if (processName != null) {
                return processName.equals(application.getPackageName());
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
