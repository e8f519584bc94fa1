/*
 * Loads and shows a rewarded video through the SDK. loadRewardVideo builds the slot and hands
 * results to RewardVideoLoadListener, which stores the loaded ad in rewardVideoAd. showRewardVideo
 * plays the ad only while that field is set, and RewardInteractionListener clears it on close,
 * skip or video error.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

public class CsjRewardVideoHelper extends BaseHelper {

    private TTAdNative adNative;
    /**
     * Package-visible so the listeners can set and clear it; a non-null value means
     * showRewardVideo has an ad to play.
     */
    TTRewardVideoAd rewardVideoAd;

    public CsjRewardVideoHelper(Context context) {
        super(context);
    }

    final void clearRewardVideo() {
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    public void loadRewardVideo(Context context, final AdParam.RewardVideo param, final IAdListener.RewardVideoListener listener) {
        super.load(param);
        param.getAdProviderType();
        final String adId = param.getAdUnitId();
        if (adId == null) {
            callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(param, listener);
        // Any orientation other than 1 is sent as 2, so 0 or 3, for example, becomes 2.
        int orientation = (param.getOrientation() == 1) ? 1 : 2;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setUserID(param.getUserId())
                .setOrientation(orientation)
                .build();

        TTAdManager adManager = TTAdSdk.getAdManager();
        adNative = adManager.createAdNative(context.getApplicationContext());
        // rewardVideoAd is set only when onRewardVideoAdLoad receives a non-null ad.
        adNative.loadRewardVideoAd(adSlot, new RewardVideoLoadListener(this, param, listener));
    }

    /**
     * Returns false with no side effects when the activity is null or no ad is loaded. Otherwise
     * it starts playback and returns true, and the ad stays stored until a close, skip or error
     * callback clears it.
     */
    public boolean showRewardVideo(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!hasAd()) {
            return false;
        }
        rewardVideoAd.showRewardVideoAd(activity);
        return true;
    }

    public boolean hasAd() {
        return rewardVideoAd != null;
    }

    @Override
    public void destroy() {
        clearRewardVideo();
        adNative = null;
    }
}
