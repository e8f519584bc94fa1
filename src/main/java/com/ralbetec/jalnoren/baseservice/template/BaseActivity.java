/*
 * Base Activity. Subclasses return true from registerOrientationEventListener to follow device
 * rotation within the App's current axis. They override onNotchUpdate to receive the
 * display-cutout safe insets once the window is attached. The listener is created and enabled in
 * onCreate and disabled in onDestroy. Layout is left entirely to subclasses.
 */
package com.ralbetec.jalnoren.baseservice.template;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.OrientationEventListener;
import android.view.WindowInsets;

import com.jalnoren.app.App;

/**
 * 页面模板: 可跟随设备方向旋转, 并告知刘海区域 (内容由子类自行设置)
 */
public class BaseActivity extends Activity {
    private OrientationEventListener orientationEventListener;

    /**
     * true: 跟随设备方向变化重新设置屏幕方向
     */
    public boolean registerOrientationEventListener() {
        return false;
    }

    public void onNotchUpdate(int left, int top, int right, int bottom) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (registerOrientationEventListener()) {
            orientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // On each sensor change this re-requests a sensor orientation on the App's
                    // axis. When isScreenVertical is set the screen may turn between the two
                    // portraits, otherwise between the two landscapes, but it never switches axis.
                    setRequestedOrientation(App.get().isScreenVertical ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            };
            orientationEventListener.enable();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Root insets are only available once the view is attached, so they are read here.
        // DisplayCutout needs API 28.
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            onNotchUpdate(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(),
                    cutout.getSafeInsetBottom());
        } else {
            // When there is no cutout, zeros are reported, so a subclass gets the callback either
            // way.
            onNotchUpdate(0, 0, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is null when the subclass did not opt in.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        super.onDestroy();
    }
}
