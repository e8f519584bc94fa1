/*
 * Reads an Android system property once, when the class is first initialised, and if it equals "1"
 * turns on both console and file logging in LogUtil. getProp runs the getprop shell command and
 * returns the first line of its output, or null when reading fails. init does nothing itself, so
 * calling it only triggers that static initialisation.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DebugUtil {
    private static boolean FORCE_LOG = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    // Forces debug and file logging when the system property is set to "1".
    static {
        String prop = getProp("debug.babybusforceadlog");
        if ("1".equals(prop)) {
            // This message is logged before setDebug and setLogInFile run, so it only appears if
            // logging was already switched on.
            LogUtil.e("debug.babybusforceadlog " + prop);
            LogUtil.setDebug(true);
            LogUtil.setLogInFile(true);
        }
    }

    private static String getProp(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "getProp(String)", new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        BufferedReader bufferedReader = null;
        try {
            // Only the first line is read; a property that is not set gives an empty line rather
            // than null.
            bufferedReader = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop " + str).getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            return readLine;
        } catch (IOException unused) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // Failures other than IOException still close the reader and then propagate to the
            // caller.
            throw th;
        }
    }

    public static void init() {
    }
}
