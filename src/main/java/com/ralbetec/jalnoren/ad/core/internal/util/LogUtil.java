/*
 * Central logger. Each message can go to the console and, separately, to a file through
 * FileLogUtil. Console output uses android.util.Log, or the host application's own logger class
 * when its i and e methods can be found by reflection. Console output is gated by debug and file
 * output by logInFile, independently, so a message may reach either, both or neither. The static
 * initialiser picks the console route once, at class load, and DebugUtil's initialiser may turn
 * both flags on. formatStr and writeOrderId are separate helpers that use neither flag.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;

public class LogUtil {
    private static final String TAG = "JalnoRenAd";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean debug = false;
    private static Method eMethod;
    private static Method iMethod;
    private static boolean logInFile = false;
    private static Class logUtilClazz;
    /**
     * Set only when both reflected methods were found; it then routes every console call to the
     * proxy logger instead of android.util.Log.
     */
    private static boolean userProxyLog = false;

    // Routes logging through the host app's LogUtil when it is available.
    static {
        try {
            // A missing class or a null application makes this throw; the empty catch absorbs it
            // and console logging stays on android.util.Log.
            logUtilClazz = UIUtil.getCurApplication().getClassLoader().loadClass("com.ralbetec.jalnoren.base.proxy.LogUtil");
            if (logUtilClazz != null) {
                iMethod = logUtilClazz.getMethod("i", String.class, Object[].class);
                eMethod = logUtilClazz.getMethod("e", String.class, Object[].class);
                if (!(iMethod == null || eMethod == null)) {
                    userProxyLog = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public static void e(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "e(String)", new Class[]{String.class}, Void.TYPE);
        if (!proxy.isSupported) {
            String formatLog = formatLog(str);
            if (debug) {
                if (!userProxyLog) {
                    Log.e(TAG, formatLog);
                } else {
                    try {
                        // The class object is passed as the receiver, and the message is wrapped
                        // in a one-element Object[] so it fills the reflected method's Object[]
                        // parameter instead of being spread as varargs.
                        eMethod.invoke(logUtilClazz, TAG, new Object[]{formatLog});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (logInFile) {
                FileLogUtil.writeLogToFile(TAG, formatLog);
            }
        }
    }

    /**
     * The console path keeps the full throwable, but the proxy and file paths only get the text
     * with the throwable's message appended after a space, so no stack trace is recorded there.
     */
    public static void e(String str, Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, th}, null, changeQuickRedirect, true, "e(String,Throwable)", new Class[]{String.class, Throwable.class}, Void.TYPE);
        if (!proxy.isSupported) {
            String formatLog = formatLog(str);
            if (debug) {
                if (!userProxyLog) {
                    Log.e(TAG, formatLog, th);
                } else {
                    try {
                        eMethod.invoke(logUtilClazz, TAG, new Object[]{formatLog + " " + th.getMessage()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (logInFile) {
                FileLogUtil.writeLogToFile(TAG, formatLog + " " + th.getMessage());
            }
        }
    }

    public static void e(Throwable th) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{th}, null, changeQuickRedirect, true, "e(Throwable)", new Class[]{Throwable.class}, Void.TYPE);
        if (!proxy.isSupported) {
            // The console line has an empty message plus the throwable, while the proxy and file
            // paths receive only th.getMessage(), which is null for exceptions created without a
            // message.
            String formatLog = formatLog("");
            if (debug) {
                if (!userProxyLog) {
                    Log.e(TAG, formatLog, th);
                } else {
                    try {
                        eMethod.invoke(logUtilClazz, TAG, new Object[]{th.getMessage()});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (logInFile) {
                FileLogUtil.writeLogToFile(TAG, th.getMessage());
            }
        }
    }

    private static String formatLog(String str) {
        return str;
    }

    /**
     * Pads with spaces to a width counted in bytes of the default charset: to i if str fits in i,
     * otherwise to i2, otherwise cuts it. With i=5 and i2=8, "abc" gets two spaces, "abcdef" also
     * gets two spaces, and a ten-letter ASCII string keeps only its first eight letters.
     */
    public static String formatStr(String str, int i, int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, "formatStr(String,int,int)", new Class[]{String.class, Integer.TYPE, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String str2 = "";
        // A null input counts as empty, so with a positive i it comes back as i spaces.
        if (str == null) {
            str = str2;
        }
        int length = str.getBytes().length;
        if (length == i) {
            return str;
        }
        int i3 = 0;
        if (length < i) {
            int i4 = i - length;
            while (i3 < i4) {
                str2 = str2 + " ";
                i3++;
            }
            return str + str2;
        } else if (length == i2) {
            return str;
        } else {
            if (length < i2) {
                int i5 = i2 - length;
                while (i3 < i5) {
                    str2 = str2 + " ";
                    i3++;
                }
                return str + str2;
            }
            // The cut counts characters, not bytes, so text with multibyte characters can still be
            // longer than i2 bytes afterwards.
            return str.substring(0, Math.min(i2, str.length()));
        }
    }

    public static void i(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "i(String)", new Class[]{String.class}, Void.TYPE);
        if (!proxy.isSupported) {
            String formatLog = formatLog(str);
            if (debug) {
                if (!userProxyLog) {
                    Log.i(TAG, formatLog);
                } else {
                    try {
                        iMethod.invoke(logUtilClazz, TAG, new Object[]{formatLog});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (logInFile) {
                FileLogUtil.writeLogToFile(TAG, formatLog);
            }
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean z) {
        debug = z;
    }

    public static void setLogInFile(boolean z) {
        if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "setLogInFile(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            logInFile = z;
            // The confirmation passes through i after the flag has changed, so it reaches the file
            // when enabling file logging but not when disabling it.
            i("setIsLogInFile:" + z);
        }
    }

    /**
     * Overwrites, rather than appends to, pay/order.txt under the application's internal files
     * directory, writing str as UTF-8; I/O errors are printed and swallowed.
     */
    public static void writeOrderId(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, "writeOrderId(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            File file = new File(UIUtil.getCurApplication().getFilesDir().getAbsolutePath() + File.separator + "pay");
            File file2 = new File(file, "order.txt");
            try {
                if (!file2.getParentFile().exists()) {
                    file2.getParentFile().mkdirs();
                }
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file2, false), "UTF-8"));
                bufferedWriter.write(str);
                bufferedWriter.flush();
                bufferedWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
