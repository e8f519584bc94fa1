package com.ralbetec.jalnoren.ad.strategy.rewardvideo;

import com.ralbetec.jalnoren.ad.strategy.api.AdError;

/**
 * <p>
 * 奖励视频广告回调
 * </p>
 *
 */
public interface RewardVideoCallback {

    /**
     * 视频缓存完成
     */
    void onVideoCached();

    /**
     * 广告展示
     */
    void onShow();

    /**
     * 视频播放结束
     */
    void onVideoComplete();

    /**
     * 跳过视频
     */
    void onSkip();

    /**
     * 广告关闭
     */
    void onClose();

    /**
     * 广告点击
     */
    void onClick();

    /**
     * 广告错误回调
     *
     * @param error 错误
     */
    void onFail(AdError error);

    /**
     * 广告奖励
     */
    void onReward();

}
