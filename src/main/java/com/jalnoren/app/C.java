/*
 * Holds shared directory paths and a mutable UI value.
 */
package com.jalnoren.app;

import android.os.Environment;

/**
 * 常量: 目录与界面尺寸
 */
public class C {

    /**
     * All fields are computed when Path is first used. SELF_PATH calls App.get(), so Path must not
     * be touched before App.onCreate has set the instance. The resource and icon paths have no
     * trailing slash.
     */
    public static class Path {
        /**
         * sd 卡根目录, 以 / 结尾
         */
        public static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        /**
         * sd 卡公共目录, 以 / 结尾
         */
        public static final String PUBLIC_PATH = SD_PATH + "com.ralbetec.jalnoren/";
        /**
         * 应用自有目录, 以 / 结尾
         */
        public static final String SELF_PATH = App.get().getFilesDir().getAbsolutePath() + "/";
        public static final String REST_RESOURCES_PATH = PUBLIC_PATH + "resources/rest";
        public static final String SELF_REST_RESOURCES_PATH = SELF_PATH + "resources/rest";
        public static final String ICON_PATH = PUBLIC_PATH + "icon";
    }

    public static class UI {
        /**
         * 开屏广告标识距底部的距离 (设计稿单位), 由开屏页按版权栏高度设置
         */
        public static float SPLASH_AD_TIP_MARGIN_BOTTOM = 0f;
    }
}
