/*
 * Wraps a Baidu RewardVideoAd and forwards each of its SDK events to the matching BaseHelper
 * callback. The rewardVideoAd field is the only state. loadRewardVideo drops any previous ad,
 * checks the ad unit id, reports the request, builds the ad with its listener and starts loading.
 * isAdLoaded and showAd only test that the field is non-null, so they return true as soon as the
 * object is built, before onAdLoaded fires. The reference is cleared on close, on failure, on
 * destroy and at the start of each load.
 */
package com.ralbetec.jalnoren.ad.baidu.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

public class BaiduRewardVideoHelper extends BaseHelper {

    private RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoHelper(Context context) {
        super(context);
    }

    /**
     * Only the reference is dropped; no SDK release method is called.
     */
    private void releaseAd(){
        if(rewardVideoAd != null){
            rewardVideoAd = null;
        }
    }

    public void loadRewardVideo(final Context context, final AdParam.RewardVideo adParam, final IAdListener.RewardVideoListener listener){
        super.load(adParam);
        // The old ad is dropped before the id check, so a load that fails validation leaves
        // nothing to show.
        releaseAd();

        final String baiduPlaceId = adParam.getAdUnitId();
        if (baiduPlaceId == null) {
            callbackRequestFail(adParam, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }

        //callback request
        callbackRequest(adParam,listener);

        //实例化奖励视频对象
        rewardVideoAd = new RewardVideoAd(context, baiduPlaceId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onVideoDownloadSuccess() {
                // A finished video download is reported as cached, while a failed download is
                // ignored.
                callbackRewardVideoCached(adParam,listener);
            }

            @Override
            public void onVideoDownloadFailed() {
                //do nothing
            }

            @Override
            public void playCompletion() {
                callbackRewardVideoComplete(adParam,listener);
            }

            @Override
            public void onAdShow() {
                callbackRewardVideoShow(adParam,listener);
            }

            @Override
            public void onAdClick() {
                callbackRewardVideoClick(adParam,listener);
            }

            @Override
            public void onAdClose(float playScale) {
                // The ad is released before the close callback, so isAdLoaded already returns
                // false when the listener runs.
                releaseAd();

                callbackRewardVideoClose(adParam , listener);
            }

            @Override
            public void onAdFailed(String reason) {
                releaseAd();
                // The SDK gives only a reason string here, so Integer.MIN_VALUE is passed as the
                // error code.
                callbackRequestFail(adParam,listener,Integer.MIN_VALUE ,reason);
            }
            //视频播放期间点击了跳过
            @Override
            public void onAdSkip(float playScale) {
                callbackRewardVideoSkip(adParam,listener);
            }

            @Override
            public void onAdLoaded() {
                callbackRewardVideoLoad(adParam,listener);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                // The verify callback fires only when the SDK reports a positive verification.
                if (rewardVerify){
                    callbackRewardVideoVerify(adParam,listener);
                }

            }
        });
        // The load runs asynchronously; its outcome arrives in the listener above.
        rewardVideoAd.load();
    }

    /**
     * @return 广告对象是否存在
     */
    public boolean isAdLoaded() {
        return rewardVideoAd != null;
    }

    public boolean showAd(){
        if(!isAdLoaded()){
            return false;
        }
        // show is reached only when the field is non-null.
        rewardVideoAd.show();

        return true;
    }

    @Override
    public void destroy() {
        releaseAd();
    }
}
