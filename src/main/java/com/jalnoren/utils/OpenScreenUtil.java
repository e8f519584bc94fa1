/*
 * Sizes one TextView through two LayoutUtil calls with fixed design-unit numbers, so callers pass
 * no layout values themselves.
 */
package com.jalnoren.utils;

import android.widget.TextView;

/**
 * 开屏页控件适配
 */
public class OpenScreenUtil {

    /**
     * 跳过按钮: 字号 36, 左右内边距 30, 上下 12 (设计稿单位)
     */
    public static void adapterSkit(TextView skipView) {
        LayoutUtil.initTs(skipView, 36);
        LayoutUtil.initPadding(skipView, 30f, 12f, 30f, 12f);
    }
}
