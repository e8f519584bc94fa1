/*
 * Keeps an exit-slot ad list and loads it through its own NativeAdSlot, which uses the same
 * position and placement as ExitAdManager's slot. setAdList only stores the list, while
 * loadNativeAd filters it and starts the load, so they are meant to be called in that order.
 */
package com.ralbetec.jalnoren.ad.core;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 国际版原生广告 (资源位 "2", 退屏)
 */
public class NativeAdManager {

    private static final class Holder {
        private static final NativeAdManager instance = new NativeAdManager();
    }

    public static NativeAdManager getInstance() {
        return Holder.instance;
    }

    private final NativeAdSlot slot = new NativeAdSlot("原生", AdConfigRepository.KEY_EXIT, "ExitApp");
    private List<AdConfigItemBean> adList;

    private NativeAdManager() {
    }

    public void setAdList(List<AdConfigItemBean> adList) {
        this.adList = adList;
    }

    public void loadNativeAd() {
        slot.updateAdList(adList);
    }
}
