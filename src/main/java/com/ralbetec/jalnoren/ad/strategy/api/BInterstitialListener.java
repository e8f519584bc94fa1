package com.ralbetec.jalnoren.ad.strategy.api;

/**
 * Callbacks for BInterstitial; unlike the full-video listener there is no skip or video-cached
 * event.
 */
public interface BInterstitialListener {

    /**
     * 广告拉取成功
     */
    void onLoad(BAdInfo adInfo);

    /**
     * 广告拉取或展示失败
     */
    void onFail(AdError error);

    /**
     * 广告关闭
     */
    void onClose();

    //曝光 展示结果 成功
    void onShow();

    //点击
    void onClick();


}
