/*
 * Exposes rewarded video ads for one placement, following the same setter-driven pattern over a
 * RewardVideoStrategy obtained in setPlacementId. load checks that context, placement, param and
 * listener are set, then gives the strategy an AdListener2. That listener reports failures to the
 * strategy before the caller, and on success wraps the ad unit and only the first native bean in a
 * BAdInfo. show gives the strategy a RewardVideoCallback that records impressions, clicks and
 * closes through TrackingLogger and TrackingManager, using tracking info read from HelperCache at
 * show time. Video-cached, complete, skip and reward events are only passed on to the listener.
 * setPlacementId must be called before load and destroy.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.cache.TrackingManager;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.rewardvideo.RewardVideoCallback;
import com.ralbetec.jalnoren.ad.strategy.rewardvideo.RewardVideoStrategy;
import com.ralbetec.jalnoren.ad.strategy.tracking.TrackingLogger;

public class BRewardVideo {

    private String mPlacementId;
    private Context mContext;
    private AdPlacement mAdPlacement;
    private BRewardVideoListener mListener;
    private AdParam.RewardVideo mParam;
    /**
     * Assigned only in setPlacementId; while it is null, isLoaded, isLoading and show return
     * false.
     */
    private RewardVideoStrategy mAdLoadManager;

    public BRewardVideo(Context context) {
        mContext = context;
    }

    /**
     * Calls the strategy without a null check, so it needs a prior setPlacementId.
     */
    public void destroy(Context context) {
        mAdLoadManager.release(context);
    }

    /**
     * Logs the answer under "is_loaded" even when no strategy is set and the result is false.
     */
    public boolean isLoaded() {
        boolean loaded = false;
        if (null != mAdLoadManager) {
            loaded = mAdLoadManager.isReady();
        }
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "is_loaded", String.valueOf(loaded));
        return loaded;
    }

    public boolean isLoading() {
        boolean isLoading = false;
        if (null != mAdLoadManager) {
            isLoading = mAdLoadManager.isLoading();
        }
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "is_loading", String.valueOf(isLoading));
        return isLoading;
    }

    /**
     * The request start is logged before the required values are checked.
     */
    public void load() {
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "request", "start");
        // Missing values end the call with only an error log; the listener is not called.
        if (null == mContext || null == mAdPlacement || null == mParam || null == mListener) {
            LogUtil.e("context、adPlacement、param is null");
            return;
        }

        AdListener2 adListener2 = new AdListener2() {
            @Override
            public void onFail(AdError error) {
                // The strategy is notified before the listener, so it sees the error first.
                if (null != mAdLoadManager) mAdLoadManager.onLoadError(error);
                if (null != mListener) mListener.onFail(error);
            }

            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adPlacementAdPlacementBean, AdNativeBean... adNativeBean) {
                if (null != mListener) {
                    AdNativeBean bean = null;
                    // Only the first bean is kept: with three beans, BAdInfo gets beans[0] and the
                    // other two are dropped; a null or empty array gives a null bean.
                    if (null != adNativeBean && adNativeBean.length != 0) {
                        bean = adNativeBean [0];
                    }
                    BAdInfo bAdInfo = new BAdInfo(adPlacementAdPlacementBean, bean);
                    // A success is dropped without notice when no listener is set.
                    mListener.onLoad(bAdInfo);
                }
            }
        };
        mAdLoadManager.loadRewardVideo(mContext, mAdPlacement, mParam, adListener2);
    }

    public void setAdPlacement(AdPlacement adAdPlacement) {
        mAdPlacement = adAdPlacement;
    }

    public void setListener(BRewardVideoListener listener) {
        mListener = listener;
    }

    public void setParam(AdParam.RewardVideo param) {
        mParam = param;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
        // A new id replaces the strategy reference without releasing the old one.
        mAdLoadManager = RewardVideoStrategy.getInstance(mContext, placementId);
    }

    /**
     * Returns the strategy's show result, or false when setPlacementId has not run.
     */
    public boolean show(Activity activity) {
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "start");
        RewardVideoCallback callback = new RewardVideoCallback() {
            // Set in onShow; events that arrive before it log null tracking info.
            AdTrackingInfo mAdTrackingInfo = null;

            @Override
            public void onFail(AdError error) {
                if (null != mListener) mListener.onFail(error);
            }

            @Override
            public void onShow() {
                if (null != mListener) mListener.onShow();
                // The tracking info is looked up after the listener's onShow returns, keyed by the
                // current placement id.
                mAdTrackingInfo = getAdCacheInfo();
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "impression", "success", "");
                // Event code 8 is sent on show and code 9 on click.
                TrackingManager.getInstance(activity).track(8, mAdTrackingInfo);
            }

            @Override
            public void onVideoCached() {
                // Video lifecycle callbacks are only passed on, with no log or tracking call.
                if (null != mListener) mListener.onVideoCached();
            }

            @Override
            public void onVideoComplete() {
                if (null != mListener) mListener.onVideoComplete();
            }

            @Override
            public void onSkip() {
                if (null != mListener) mListener.onSkip();
            }

            @Override
            public void onReward() {
                if (null != mListener) mListener.onReward();
            }

            @Override
            public void onClick() {
                if (null != mListener) mListener.onClick();
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "click", "success", "");
                TrackingManager.getInstance(activity).track(9, mAdTrackingInfo);
            }

            @Override
            public void onClose() {
                if (null != mListener) mListener.onClose();
                // A close is logged only; TrackingManager gets no event for it.
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "close", "success", "");
            }

            // Gives null if HelperCache holds no state for the id or that state has no helper.
            private AdTrackingInfo getAdCacheInfo() {
                AdTrackingInfo adTrackingInfo = null;
                AdLoadState adLoadState = HelperCache.getInstance().getHelper(mPlacementId);
                if (null != adLoadState && null != adLoadState.getHelper()) {
                    adTrackingInfo = adLoadState.getHelper().getTrackingInfo();
                }
                return adTrackingInfo;
            }
        };
        if (null != mAdLoadManager) {
            return mAdLoadManager.show(activity, callback);
        }
        return false;
    }
}
