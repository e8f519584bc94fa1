/*
 * Scales design sizes to pixels by one factor, conf.height / conf.heightUnit from
 * App.getPhoneConf(). Example: height 1440 and heightUnit 1080 give about 1.333, so initTs(view,
 * 48) sets 64 px text.
 */
package com.jalnoren.utils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.app.App;

/**
 * 按设计稿单位 (屏幕短边 1080) 设置字号与内边距
 */
public class LayoutUtil {

    private static float unit() {
        App.PhoneConf conf = App.getPhoneConf();
        return conf.height * 1f / conf.heightUnit;
    }

    public static void initTs(TextView textView, int size) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * unit());
        }
    }

    public static void initPadding(View view, float left, float top, float right, float bottom) {
        if (view != null) {
            float unit = unit();
            // Each side is truncated toward zero after scaling, so 10 × 1.333 gives 13.
            view.setPadding((int) (left * unit), (int) (top * unit), (int) (right * unit), (int) (bottom * unit));
        }
    }
}
