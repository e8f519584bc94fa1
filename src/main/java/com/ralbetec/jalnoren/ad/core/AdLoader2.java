/*
 * Forwards resource slot loads to BBAdSystemPao.handleLocalData. The international and domestic
 * methods differ only in their log text, and prepareDomesticAds starts the IP region request.
 */
package com.ralbetec.jalnoren.ad.core;

import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.BBLogUtil;

/**
 * 自媒体资源位广告的加载, 交给自家广告系统
 */
public class AdLoader2 {

    private static final class Holder {
        private static final AdLoader2 instance = new AdLoader2();
    }

    public static AdLoader2 getInstance() {
        return Holder.instance;
    }

    private AdLoader2() {
    }

    public void loadInternationalAd(String type) {
        BBLogUtil.ad("自媒体(国际) 加载资源位 " + type);
        BBAdSystemPao.handleLocalData(type);
    }

    public void loadDomesticAd(String type) {
        BBLogUtil.ad("自媒体 加载资源位 " + type);
        BBAdSystemPao.handleLocalData(type);
    }

    /**
     * 加载国内资源位之前: 取 IP 所在地区 (自媒体广告按地区投放)
     */
    public void prepareDomesticAds() {
        IpRegionLoader.requestIpRegion();
    }
}
