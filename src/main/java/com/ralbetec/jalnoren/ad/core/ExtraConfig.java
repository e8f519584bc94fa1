/*
 * Plain static settings grouped by provider; the Runnable fields start null and the boolean flags
 * start false until something assigns them.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * 各广告商的额外配置
 */
public class ExtraConfig {

    public static class Csj {
        /** 穿山甲广告被用户关闭(不喜欢)后执行 */
        public static Runnable dislikeCallback;
        /** 禁用穿山甲下载通知栏提示 */
        public static boolean disableCsjDownloadNotification;
    }

    public static class Gdt {
        /** 优量汇横幅广告关闭后执行 */
        public static Runnable bannerCloseCallback;
    }

    public static class Huawei {
        public static boolean disableClickForSplashWhenDowloadApp;
    }
}
