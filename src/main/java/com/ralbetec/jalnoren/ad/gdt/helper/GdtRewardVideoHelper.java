/*
 * Wraps the SDK's rewarded video ad. loadRewardVideo checks the ad unit id, reports the request,
 * builds a RewardVideoAD whose listener passes SDK events to the base helper's callbacks, and
 * starts loading. The adLoaded flag is set on load and, with the ad object, decides isReadyToShow,
 * which gates showRewardVideo. Close and error both clear these fields through reset, so the next
 * show needs a new load.
 */
package com.ralbetec.jalnoren.ad.gdt.helper;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

import java.util.Map;

/**
 * 广点通激励视频广告实现
 *
 */
public class GdtRewardVideoHelper extends BaseHelper {

    /**
     * Current ad; null before a load starts and after reset or destroy.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Set only by the SDK load callback and cleared by reset.
     */
    private boolean adLoaded = false;

    public GdtRewardVideoHelper(Context context) {
        super(context);
    }

    /**
     * 重置变量
     */
    private void reset() {
        // Both fields are cleared only when an ad object exists; with no ad object nothing
        // changes.
        if (rewardVideoAD != null) {
            adLoaded = false;
            rewardVideoAD = null;
        }
    }

    public void loadRewardVideo(Context context, AdParam.RewardVideo rewardVideo, IAdListener.RewardVideoListener listener) {
        // Base bookkeeping runs first, then any previous ad is dropped so readiness reflects only
        // this request.
        super.load(rewardVideo);
        reset();
        String codeId = rewardVideo.getAdUnitId();
        // A null unit id fails with code 50001 before callbackRequest runs, so listeners get a
        // failure with no request event before it.
        if (codeId == null) {
            callbackRequestFail(rewardVideo, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(rewardVideo, listener);
        rewardVideoAD = new RewardVideoAD(context, codeId, new RewardVideoADListener() {
            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                callbackRewardVideoVerify(rewardVideo, listener);
            }

            @Override
            public void onADClick() {
                callbackRewardVideoClick(rewardVideo, listener);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                // Reset comes before the close callback, so a listener checking isReadyToShow
                // inside it gets false and can start a fresh load.
                reset();
                callbackRewardVideoClose(rewardVideo, listener);
            }

            @Override
            public void onADShow() {
                callbackRewardVideoShow(rewardVideo, listener);
            }

            @Override
            public void onADLoad() {
                adLoaded = true;
                callbackRewardVideoLoad(rewardVideo, listener);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onError(AdError adError) {
                // A failed load leaves nothing to show; isReadyToShow returns false afterwards.
                reset();
                callbackRequestFail(rewardVideo, listener, adError.getErrorCode(), adError.getErrorMsg());
            }
        });
        rewardVideoAD.loadAD();
    }

    /**
     * Returns false without showing for a null activity or an ad that isn't ready; true only means
     * showAD was called.
     */
    public boolean showRewardVideo(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isReady = isReadyToShow();
        if (!isReady) {
            return false;
        }
        rewardVideoAD.showAD(activity);
        return true;
    }

    public boolean isReadyToShow() {
        // hasShown stops a second show of the same ad, because adLoaded stays true after showing.
        return rewardVideoAD != null && adLoaded && !rewardVideoAD.hasShown();
    }

    @Override
    public void destroy() {
        rewardVideoAD = null;
    }
}
