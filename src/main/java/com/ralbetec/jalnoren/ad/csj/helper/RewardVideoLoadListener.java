/*
 * Receives the SDK's rewarded-video load results for one loadRewardVideo call and holds that
 * call's helper, param and listener. Failures become request-fail callbacks. A loaded ad is stored
 * on the helper with a RewardInteractionListener attached, and caching is reported separately.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;

public class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

    final CsjRewardVideoHelper helper;

    final AdParam.RewardVideo video;

    final IAdListener.RewardVideoListener listener;

    RewardVideoLoadListener(CsjRewardVideoHelper helper, AdParam.RewardVideo video, IAdListener.RewardVideoListener listener) {
        this.helper = helper;
        this.video = video;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        helper.callbackRequestFail(video, listener, code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // A null ad counts as no fill, fails with code 50005, and nothing is stored.
        if (ad == null) {
            helper.callbackRequestFail(video, listener, 50005, CoreErrorCode.getErrorMessage(50005));
            return;
        }
        // The listener's onLoad is posted to the UI thread, where this runs, so it sees the ad
        // and its interaction listener set below.
        helper.callbackRewardVideoLoad(video, listener);
        helper.rewardVideoAd = ad;

        helper.rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(RewardVideoLoadListener.this));
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        // Only this overload, which carries the ad, reports caching to the core listener.
        helper.callbackRewardVideoCached(video, listener);
    }
}
