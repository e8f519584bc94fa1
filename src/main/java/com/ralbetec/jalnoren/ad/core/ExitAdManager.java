/*
 * Singleton that owns one NativeAdSlot for the exit position with placement "ExitApp".
 * updateAdList filters the list and starts loading immediately, and buildAdView only delegates to
 * the slot's show.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 退屏原生广告
 */
public class ExitAdManager {

    private static final class Holder {
        private static final ExitAdManager instance = new ExitAdManager();
    }

    public static ExitAdManager getInstance() {
        return Holder.instance;
    }

    private final NativeAdSlot slot = new NativeAdSlot("退屏", AdConfigRepository.KEY_EXIT, "ExitApp");

    private ExitAdManager() {
    }

    public void updateAdList(List<AdConfigItemBean> adList) {
        slot.updateAdList(adList);
    }

    /**
     * 退屏广告 View, 没有已加载的广告时为 null; 点击 closeViews 中的 View 关闭广告, 之后重新加载
     */
    public View buildAdView(List<View> closeViews) {
        return slot.show(closeViews);
    }
}
