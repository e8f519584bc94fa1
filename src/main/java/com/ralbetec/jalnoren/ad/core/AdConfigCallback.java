/*
 * Receives the per-slot ad config lists that AdConfigRepository.dispatch delivers after a
 * successful request, and any list is null when its key is missing from the config. A request that
 * ends in onEmpty or onFail gets none of the slot callbacks.
 */
package com.ralbetec.jalnoren.ad.core;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 国内广告配置的分发: 每个广告位一个回调, 列表可能为 null
 */
public interface AdConfigCallback {
    void onStartUpLoaded(List<AdConfigItemBean> config);

    void onBannerLoaded(List<AdConfigItemBean> config);

    void onBannerBLoaded(List<AdConfigItemBean> bannerBConfig, List<AdConfigItemBean> bannerB2Config);

    void onBannerB3Loaded(List<AdConfigItemBean> config);

    void onRewardedLoaded(List<AdConfigItemBean> config);

    void onInterstitialLoaded(List<AdConfigItemBean> config);

    void onExitLoaded(List<AdConfigItemBean> config);

    void onVideoPatchLoaded(List<AdConfigItemBean> config);

    void onEmpty();

    void onFail(String msg);
}
