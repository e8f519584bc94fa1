/*
 * Base activity that builds each page in a fixed order: orientation and immersive flags first,
 * then the content view, then the subclass hooks for layout, data, views and listeners, most of
 * which have empty defaults. It remembers whether the smallest screen width is at least 600 dp
 * and, when a configuration change crosses that mark, reports it through onFoldChange if the
 * subclass opts in. Cutout safe insets reach subclasses through onNotchUpdate, and activity
 * results are passed on to App.
 */
package com.jalnoren.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowInsets;

import com.jalnoren.app.App;

/**
 * 页面基类: 按 initContentView / initData / initView / initListener 顺序建立页面,
 * 并把页面结果转给各组件
 */
public abstract class BaseAppActivity extends Activity {
    /**
     * Created only when registerOrientationEventListener returns true; otherwise it stays null,
     * which onDestroy checks.
     */
    private OrientationEventListener orientationEventListener;
    /**
     * Width class at the last check, compared against each new configuration to spot a change.
     */
    private boolean isPad;

    public abstract View initContentView();

    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void setAutoLayout() {
    }

    public void setScreenRotation() {
        // Reads App's isScreenVertical on every call, so a change to that flag takes effect the
        // next time this runs, such as on the next sensor event.
        setRequestedOrientation(App.get().isScreenVertical ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void hideNavigation() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * true: 跟随设备方向变化重新设置屏幕方向
     */
    public boolean registerOrientationEventListener() {
        return false;
    }

    public void onNotchUpdate(int left, int top, int right, int bottom) {
    }

    public boolean isOrientationLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

    public boolean isAdaptFold() {
        return false;
    }

    public void onFoldChange(boolean isChangeToPad) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs so onConfigurationChanged has a value to compare; 411 dp gives
        // false, 600 dp gives true.
        isPad = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        setScreenRotation();
        hideNavigation();
        // The content view is set before setAutoLayout, initData, initView and initListener, so
        // those hooks can already find its views.
        setContentView(initContentView());
        setAutoLayout();
        initData();
        initView();
        initListener();
        if (registerOrientationEventListener()) {
            orientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // The listener fires again and again as the device moves, and each time the
                    // requested orientation is set anew.
                    setScreenRotation();
                }
            };
            orientationEventListener.enable();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        // Either the root insets or the cutout may be null, and both cases fall through to zero
        // insets.
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            onNotchUpdate(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                    cutout.getSafeInsetBottom());
        } else {
            // Subclasses get one onNotchUpdate per attach either way, with zeros when there is no
            // cutout.
            onNotchUpdate(0, 0, 0, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean pad = newConfig.smallestScreenWidthDp >= 600;
        // Only a crossing of the 600 dp mark counts: 411 to 673 dp calls onFoldChange(true), while
        // 673 to 720 dp calls nothing.
        if (pad != isPad) {
            isPad = pad;
            if (isAdaptFold()) {
                onFoldChange(pad);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, so the activity's own handling comes first.
        App.get().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Disabled before super.onDestroy so sensor events stop calling into this activity.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        super.onDestroy();
    }
}
