/*
 * Static helpers built around App.get(): main-thread scheduling through one shared Handler,
 * density conversions, resources, configuration queries and activity launching. postTaskSafely
 * runs a task at once on the main thread and otherwise queues it, and ToastUtil and luckGameTouch
 * rely on this Handler for their timing. Nothing is cached, so each query reads the current
 * configuration or locale.
 */
package com.jalnoren.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.jalnoren.app.App;

import java.util.Locale;

/**
 * 界面工具: 主线程任务, 资源, 语言与设备信息
 */
public class UIUtil {
    /**
     * Bound to the main looper, so every posted task runs on the UI thread whatever the caller's
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final int REQUEST_CODE = 0;

    public static void postTaskSafely(Runnable task) {
        // On the main thread the task runs synchronously before this method returns; on any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            HANDLER.post(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        postTaskSafely(task);
    }

    public static void postTaskDelay(Runnable task, int delayMillis) {
        // Always queued, even on the main thread, so a delay of 0 still defers the task to a later
        // loop pass.
        HANDLER.postDelayed(task, delayMillis);
    }

    public static int dip2Px(int dip) {
        // Adding 0.5 rounds to the nearest value for positive input; e.g. 10 dp at density 2.75 is
        // 27.5 + 0.5, giving 28.
        return (int) (dip * App.get().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2Dip(int px) {
        // Same rounding in the other direction: 28 px at density 2.75 is 10.18 + 0.5, giving 10.
        return (int) (px / App.get().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int resId) {
        return App.get().getResources().getColor(resId, null);
    }

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    public static boolean isTablet() {
        // smallestScreenWidthDp does not change with orientation, so a device answers the same way
        // in portrait and landscape.
        return App.get().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean deviceIsNightModel() {
        // Masks out the night bits of uiMode so that the other flags in the field do not affect
        // the comparison.
        int mode = App.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 系统语言, 如 zh, en
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 语言编号: 中文 1, 英文 2, 其他 3
     */
    public static int getLanguageInt() {
        String language = getLanguage();
        // Compares only the language code, so zh_TW and zh_CN both give 1.
        if ("zh".equals(language)) {
            return 1;
        }
        if ("en".equals(language)) {
            return 2;
        }
        return 3;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 从当前页面打开, 没有页面时从应用打开
     */
    public static void startActivityForResult(Intent intent) {
        Activity activity = App.get().getCurAct();
        // A missing or finishing activity falls back to the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK and delivers no result callback.
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        }
    }

    /**
     * 在给定毫秒内屏蔽游戏页面的触摸
     */
    public static void luckGameTouch(int millis) {
        Activity game = App.get().mainActivity;
        if (game == null) {
            return;
        }
        final Window window = game.getWindow();
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until the delayed clear runs on
        // the main Handler.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        postTaskDelay(() -> window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE), millis);
    }

    public static void setForceDarkAllowedWithLowVersion(Window window) {
        // setForceDarkAllowed exists from API 29 (Q), so older versions skip the call; false stops
        // the system from auto-darkening this window's views.
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.getDecorView().setForceDarkAllowed(false);
        }
    }

    /**
     * 刘海屏适配: 按设计稿单位设置 RelativeLayout 中的外边距
     */
    public static void adapterNotchScreen4RL(View view, float left, float top, float right, float bottom) {
        // Null views, and views whose params are not RelativeLayout params, are left untouched.
        if (view == null || !(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        App.PhoneConf conf = App.getPhoneConf();
        // Pixels per design unit, where 1f forces float division; e.g. height 1080 with heightUnit
        // 750 gives 1.44, so a left of 40 becomes 57.
        float unit = conf.height * 1f / conf.heightUnit;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins((int) (left * unit), (int) (top * unit), (int) (right * unit), (int) (bottom * unit));
        // Setting the params back requests a layout pass that applies the new margins.
        view.setLayoutParams(lp);
    }
}
