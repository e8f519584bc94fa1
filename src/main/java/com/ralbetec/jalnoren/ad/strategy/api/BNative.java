/*
 * Exposes native ads for one placement through setters: setPlacementId obtains a NativeAdHolder
 * for that id, and setAdPlacement, setParam and setListener supply what load needs. load hands the
 * holder an AdListener2 that reports failures to the holder and then to the caller, and turns a
 * success into a BAdInfo plus a list of native beans. show hands the holder a NativeAdListener
 * that passes show, click and close to the caller and records them through TrackingLogger and
 * TrackingManager. The tracking info comes from HelperCache when the ad is shown. setPlacementId
 * must run before load or destroy, which call the holder without a null check.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.cache.TrackingManager;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.nativead.NativeAdHolder;
import com.ralbetec.jalnoren.ad.strategy.nativead.NativeAdListener;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.tracking.TrackingLogger;

import java.util.Arrays;

public class BNative {

    private String mPlacementId;
    private Context mContext;
    private BNativeListener mListener;
    private AdPlacement mAdPlacement;
    private AdParam.Native mParam;
    /**
     * Stays null until setPlacementId runs; isLoaded, isLoading and show fall back to false while
     * it is null.
     */
    private NativeAdHolder mAdLoadManager;


    /**
     * setPlacementId uses this context to get the holder, so the context passed here is the one
     * the holder gets.
     */
    public BNative(Context context) {
        mContext = context;
    }

    /**
     * Calls the holder directly, so setPlacementId must have been called first.
     */
    public void destroy(Context context) {
        mAdLoadManager.release(context);
    }

    public BNativeListener getListener() {
        return mListener;
    }

    public AdParam.Native getParam() {
        return mParam;
    }

    /**
     * Reports false when no holder is set yet, and logs the result under "is_loaded" either way.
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
     * The request is logged before validation, so rejected calls are logged too.
     */
    public void load() {
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "request", "start");
        // All four values are required; if any is missing the call only logs an error, and no
        // listener callback fires.
        if (null == mContext || null == mAdPlacement || null == mParam || null == mListener) {
            LogUtil.e("context、adPlacement、param is null");
            return;
        }

        AdListener2 adListener2 = new AdListener2() {
            @Override
            public void onFail(AdError error) {
                // The holder hears of the error before the caller's listener does.
                if (null != mAdLoadManager) mAdLoadManager.onLoadError(error);
                if (null != mListener) mListener.onFail(error);
            }

            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adPlacementAdPlacementBean, AdNativeBean... adNativeBean) {
                // If no listener is set, a successful load is dropped without any log.
                if (null != mListener) {
                    BAdInfo bAdInfo = new BAdInfo(adPlacementAdPlacementBean);
                    // The varargs array is wrapped as a fixed-size list backed by that array; a
                    // null array is passed on as a null list, and an empty one as an empty list.
                    mListener.onLoad(bAdInfo, null != adNativeBean ? Arrays.asList(adNativeBean) : null);
                }
            }
        };
        mAdLoadManager.loadNative(mContext, mAdPlacement, mParam, adListener2);
    }

    public void setAdPlacement(AdPlacement adAdPlacement) {
        mAdPlacement = adAdPlacement;
    }

    public void setListener(BNativeListener listener) {
        mListener = listener;
    }

    public void setParam(AdParam.Native param) {
        mParam = param;
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
        // Changing the id replaces the holder reference; the previous holder is not released here.
        mAdLoadManager = NativeAdHolder.getInstance(mContext, placementId);
    }

    /**
     * Returns false if no holder is set; otherwise returns whatever the holder's show reports.
     */
    public boolean show(Activity activity, ViewGroup parent, AdNativeBean adNativeBean) {
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement), "impression", "start");

        NativeAdListener listener = new NativeAdListener() {
            // Each show call gets its own listener, so this state is per show; it is filled in
            // onShow, and a click or close before that logs null tracking info.
            AdTrackingInfo mAdTrackingInfo = null;

            @Override
            public void onFail(AdError error) {
                if (null != mListener) mListener.onFail(error);
            }

            @Override
            public void onShow() {
                if (null != mListener) mListener.onShow();
                // Looks up the tracking info at show time, keyed by the current placement id.
                mAdTrackingInfo = getAdCacheInfo();
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "impression", "success", "");
                // Sends event code 8 for the impression; clicks send code 9 below.
                TrackingManager.getInstance(activity).track(8, mAdTrackingInfo);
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
                // A close is logged but not sent to TrackingManager.
                TrackingLogger.logTrackingInfo(mAdTrackingInfo, "close", "success", "");
            }

            // Returns null when HelperCache has no state for the id or the state has no helper.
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
            return mAdLoadManager.show(activity, listener, parent, adNativeBean);
        }
        return false;
    }
}
