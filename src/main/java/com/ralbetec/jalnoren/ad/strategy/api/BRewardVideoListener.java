/*
 * Callbacks that BRewardVideo delivers: load and failure results, ad events, and video playback
 * events including reward.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

public interface BRewardVideoListener {

    void onClick();

    void onClose();

    void onFail(AdError adError);

    void onLoad(BAdInfo bAdInfo);

    void onReward();

    void onShow();

    void onSkip();

    void onVideoCached();

    void onVideoComplete();
}
