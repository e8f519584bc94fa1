/*
 * Singleton that owns a NativeAdSlot for the video patch position with placement "Videopatch".
 * updateAdList filters and starts loading, and showAd delegates to the slot with no close views.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.View;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 视频贴片原生广告
 */
public class VideoPatchAdManager {

    private static final class Holder {
        private static final VideoPatchAdManager instance = new VideoPatchAdManager();
    }

    public static VideoPatchAdManager getInstance() {
        return Holder.instance;
    }

    private final NativeAdSlot slot = new NativeAdSlot("贴片", AdConfigRepository.KEY_VIDEO_PATCH, "Videopatch");

    private VideoPatchAdManager() {
    }

    public void updateAdList(List<AdConfigItemBean> adList) {
        slot.updateAdList(adList);
    }

    /**
     * 贴片广告 View, 没有已加载的广告时为 null
     */
    public View showAd() {
        return slot.show(null);
    }
}
