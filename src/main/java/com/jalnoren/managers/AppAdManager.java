package com.jalnoren.managers;

import com.jalnoren.utils.BBLogUtil;
import com.ralbetec.jalnoren.ad.core.DefaultAdProvider;
import com.ralbetec.jalnoren.ad.core.IpRegionLoader;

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
     * 广告管理启动时: 读入内置的默认自家广告, 取 IP 所在地区 (每天一次)
     */
    public void startUp() {
        BBLogUtil.ad("AppAdManager startUp");
        DefaultAdProvider.getInstance().init();
        IpRegionLoader.requestIpRegion();
    }
}
