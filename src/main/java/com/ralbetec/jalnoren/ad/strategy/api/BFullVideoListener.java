package com.ralbetec.jalnoren.ad.strategy.api;

/**
 * Callbacks for BFullVideo; onFail covers both load and show failures.
 */
public interface BFullVideoListener {

    /**
     * 广告拉取成功
     */
    void onLoad(BAdInfo adInfo);

    /**
     * 广告拉取或展示失败
     */
    void onFail(AdError error);

    /**
     * 视频缓存完成
     */
    void onVideoComplete();

    /**
     * 广告关闭
     */
    void onClose();

    //曝光 展示结果 成功
    void onShow();

    //点击
    void onClick();

    //跳过
    void onSkip();

}
