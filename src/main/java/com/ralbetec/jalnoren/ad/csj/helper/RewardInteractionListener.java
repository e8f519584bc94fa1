/*
 * Forwards playback events of a loaded rewarded video to the ad core through the helper's
 * callbacks, using the helper, param and listener held by the RewardVideoLoadListener that created
 * it. Close, skip and video error also clear the helper's stored ad, so hasAd turns false.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    final RewardVideoLoadListener loadListener;

    RewardInteractionListener(RewardVideoLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdShow() {
        loadListener.helper.callbackRewardVideoShow(loadListener.video, loadListener.listener);
    }

    @Override
    public void onAdVideoBarClick() {
        loadListener.helper.callbackRewardVideoClick(loadListener.video, loadListener.listener);
    }

    @Override
    public void onAdClose() {
        loadListener.helper.clearRewardVideo();
        loadListener.helper.callbackRewardVideoClose(loadListener.video, loadListener.listener);
    }

    @Override
    public void onVideoComplete() {
        loadListener.helper.callbackRewardVideoComplete(loadListener.video, loadListener.listener);
    }

    @Override
    public void onVideoError() {
        loadListener.helper.clearRewardVideo();
        // A playback error is reported as a render failure with Integer.MIN_VALUE, not through a
        // request callback.
        loadListener.helper.callbackRenderFail(loadListener.video, loadListener.listener, Integer.MIN_VALUE, "onVideoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // Only a verified reward is forwarded. Amount, name and error details are ignored, and an
        // unverified result produces no callback.
        if (rewardVerify) {
            loadListener.helper.callbackRewardVideoVerify(loadListener.video, loadListener.listener);
        }
    }

    @Override
    public void onSkippedVideo() {
        loadListener.helper.clearRewardVideo();
        loadListener.helper.callbackRewardVideoSkip(loadListener.video, loadListener.listener);
    }
}
