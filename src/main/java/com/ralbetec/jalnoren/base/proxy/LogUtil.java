package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志
 */
public class LogUtil {
    private static final String DEFAULT_TAG = "BBLog";

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void i(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void d(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static Printer printBorder() {
        return new Printer(null, true);
    }

    public static Printer addTags(String tag) {
        return new Printer(tag, false);
    }

    private static String join(Object[] msgs) {
        if (msgs.length == 1) {
            return String.valueOf(msgs[0]);
        }
        StringBuilder builder = new StringBuilder();
        for (Object msg : msgs) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(msg instanceof Object[] ? Arrays.toString((Object[]) msg) : JsonUtil.describe(msg));
        }
        return builder.toString();
    }

    /**
     * 带标签和边框的输出
     */
    public static class Printer {
        private final String extraTag;
        private final boolean border;

        Printer(String extraTag, boolean border) {
            this.extraTag = extraTag;
            this.border = border;
        }

        public Printer printBorder() {
            return new Printer(extraTag, true);
        }

        public void e(String tag, Object... msgs) {
            Log.e(tag(tag), format(msgs));
        }

        public void log(String tag, Object... msgs) {
            Log.i(tag(tag), format(msgs));
        }

        private String tag(String tag) {
            return extraTag == null ? tag : tag + "-" + extraTag;
        }

        private String format(Object[] msgs) {
            String text = join(msgs);
            return border ? "┌──\n│ " + text.replace("\n", "\n│ ") + "\n└──" : text;
        }
    }
}
