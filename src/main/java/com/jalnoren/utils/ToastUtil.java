/*
 * All three public entry points lead into show, which drops null or empty messages and then shows
 * a toast with the application context on the main thread through UIUtil.postTaskSafely.
 */
package com.jalnoren.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.jalnoren.app.App;

public class ToastUtil {

    public static void toastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        UIUtil.postTaskSafely(() -> Toast.makeText(App.get(), msg, duration).show());
    }
}
