package com.jalnoren.managers;

import com.jalnoren.utils.BBLogUtil;
import com.ralbetec.jalnoren.ad.core.DefaultAdProvider;

/**
 * 应用自家广告的管理
 */
public class AppAdManager {

    private static final class Holder {
        private static final AppAdManager instance = new AppAdManager();
    }

    public static AppAdManager get() {
        return Holder.instance;
    }

    private AppAdManager() {
    }

    /**
     * 广告管理启动时: 读入内置的默认自家广告
     */
    public void startUp() {
        BBLogUtil.ad("AppAdManager startUp");
        DefaultAdProvider.getInstance().init();
    }
}
