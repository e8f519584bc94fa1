/*
 * Logs the current call chain as a single info line through LogUtil, outermost frame first, each
 * entry as class name and method name followed by "->". The line is only visible when LogUtil's
 * debug or file logging is on.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StackTraceUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void printStack() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "printStack()", new Class[0], Void.TYPE).isSupported) {
            try {
                StackTraceElement[] stackTrace = new Throwable().getStackTrace();
                StringBuffer stringBuffer = new StringBuffer();
                // The loop stops before index 1, so neither printStack (index 0) nor its direct
                // caller (index 1) appears. With frames printStack, foo, bar, main, the output is
                // main followed by bar.
                for (int length = stackTrace.length - 1; length > 1; length--) {
                    stringBuffer.append(stackTrace[length].getClassName());
                    stringBuffer.append(" ");
                    stringBuffer.append(stackTrace[length].getMethodName());
                    stringBuffer.append("->");
                }
                LogUtil.i(stringBuffer.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
