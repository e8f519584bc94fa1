/*
 * Loads one Ks reward video ad and shows it later on an Activity. loadRewardVideo keeps the param
 * and listener in fields, because the interaction listener attached in show reports through them.
 * It keeps only the first ad the SDK returns. show works only while isReady is true. The close,
 * play-end and play-error events drop the stored ad, as does destroy, so after any of them a new
 * load is needed before show can succeed again.
 */
package com.ralbetec.jalnoren.ad.ks.impl;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

import java.util.List;

public class KsRewardVideoHelper extends BaseHelper {

    /**
     * This is null until a load succeeds, and becomes null again after close, play end, play error
     * or destroy; isReady depends on it.
     */
    private KsRewardVideoAd rewardVideoAd;
    private AdParam.RewardVideo rewardParam;
    private IAdListener.RewardVideoListener rewardListener;

    public KsRewardVideoHelper(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        rewardVideoAd = null;
    }

    /**
     * 请求激励视频
     */
    public void loadRewardVideo(final Context context, final AdParam.RewardVideo param, final IAdListener.RewardVideoListener listener) {
        super.load(param);
        final String adUnitId = param.getAdUnitId();
        // The param and listener are stored before the id is validated, so even a failed load
        // replaces the values that show's callbacks will use.
        rewardParam = param;
        rewardListener = listener;
        if (adUnitId == null) {
            callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(param, listener);
        //广告位ID
        long posId;
        try {
            posId = Long.parseLong(adUnitId);
        } catch (NumberFormatException e) {
            callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        //屏方向横屏还是竖屏 横屏：2 竖屏：1
        int pos = param.getOrientation();
        // An orientation of 1 maps to screenOrientation 1; any other value, such as 0 or 2, maps
        // to 2.
        int portrait = 1;
        if (pos == 1) {
            //默认竖屏
        } else {
            portrait = 2;
        }

        KsScene scene = new KsScene.Builder(posId)
                .screenOrientation(portrait)
                .build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            /**
             * 请求广告失败回调
             */
            @Override
            public void onError(int i, String s) {
                callbackRequestFail(param, listener, i, s);
            }

            @Override
            public void onRequestResult(int i) {
            }

            /**
             * 请求广告成功回调
             */
            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // The listener's onLoad is posted to the UI thread, where this runs, so it
                // sees rewardVideoAd assigned below.
                if (list != null && list.size() > 0) {
                    callbackRewardVideoLoad(param, listener);
                    // Any ads after the first are ignored.
                    rewardVideoAd = list.get(0);
                } else {
                    callbackRequestFail(param, listener, 50005, CoreErrorCode.getErrorMessage(50005));
                }
            }
        });
    }

    /**
     * 展示激励视频，加载成功后调用
     *
     * @param activity
     */
    public boolean show(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!isReady()) {
            return false;
        }
        // rewardParam is non-null here, because isReady can only be true after a load that stored
        // it.
        int pos = rewardParam.getOrientation();
        // showLandscape is false only when the orientation is 1; an orientation of 2 gives true.
        boolean portrait = false;
        if (pos == 1) {
            //默认竖屏
        } else {
            portrait = true;
        }
        //是否横屏显示
        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(portrait)
                .build();
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            //激励视频监听回调
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                /**
                 * 广告点击
                 */
                @Override
                public void onAdClicked() {
                    callbackRewardVideoClick(rewardParam, rewardListener);
                }

                /**
                 * 关闭
                 */
                @Override
                public void onPageDismiss() {
                    // The ad is cleared before the close callback, so a listener that checks
                    // isReady inside onClose already sees false.
                    clearRewardVideoAd();
                    callbackRewardVideoClose(rewardParam, rewardListener);
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {
                }

                /**
                 * 激励验证回调，播放达到激励条件时调用
                 */
                @Override
                public void onRewardVerify() {
                    callbackRewardVideoVerify(rewardParam, rewardListener);
                }

                /**
                 * 视频播放结束，回调该方法
                 */
                @Override
                public void onVideoPlayEnd() {
                    // Play end also clears the ad, so show returns false from this point even if
                    // the page has not been dismissed yet.
                    clearRewardVideoAd();
                    callbackRewardVideoComplete(rewardParam, rewardListener);
                }

                /**
                 * 视频播放报错回调
                 */
                @Override
                public void onVideoPlayError(int i, int i1) {
                    clearRewardVideoAd();
                    // The second SDK code becomes the message string; for example, (3, 7) is
                    // reported as code 3 with message "7".
                    callbackRenderFail(rewardParam, rewardListener, i, i1 + "");
                }

                /**
                 * 视频开始播放
                 */
                @Override
                public void onVideoPlayStart() {
                    callbackRewardVideoShow(rewardParam, rewardListener);
                }

                /**
                 * 视频跳过回调
                 */
                @Override
                public void onVideoSkipToEnd(long l) {
                    callbackRewardVideoSkip(rewardParam, rewardListener);
                }
            });
        }
        rewardVideoAd.showRewardVideoAd(activity, playConfig);
        return true;
    }

    /**
     * 视频物料是否准备好了
     */
    public boolean isReady() {
        // Both conditions are required: having an ad is not enough if the SDK says it is no longer
        // enabled.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            return true;
        }
        return false;
    }

    private void clearRewardVideoAd() {
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }
}
