/*
 * Exposes setter-configured load and show calls for full-screen video ads on one placement,
 * delegating the work to a FullVideoStrategy. A caller sets the placement id (which obtains the
 * strategy), the AdPlacement, the FullVideo params and a BFullVideoListener, then calls load,
 * checks isLoaded and calls show with an Activity. Load results arrive through an AdListener2 that
 * wraps the first returned ad in a BAdInfo. Show events arrive through a FullVideoCallback that
 * forwards them to the listener and logs impression, click and close with tracking info read from
 * HelperCache.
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
import com.ralbetec.jalnoren.ad.strategy.fullvideo.FullVideoCallback;
import com.ralbetec.jalnoren.ad.strategy.fullvideo.FullVideoStrategy;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.tracking.TrackingLogger;

public class BFullVideo {


    /**
     * Context from the constructor, used by setPlacementId to obtain the strategy and by load.
     */
    private Context mContext;

    /**
     * Assigned only in setPlacementId, so that call must come before load or destroy.
     */
    private FullVideoStrategy mAdLoadManager;

    private String mPlacementId;
    private AdPlacement mAdPlacement;
    private AdParam.FullVideo mParam;

    private BFullVideoListener mListener;

    public BFullVideo(Context context){
        mContext = context;
    }


    /**
     * Dereferences the strategy directly, so setPlacementId must have run first.
     */
    public void destroy(Context context){
        mAdLoadManager.release(context);
    }


    /**
     * 缓存成功，可展示
     */
    public boolean isLoaded(){
        boolean isLoad = false;
        if(mAdLoadManager !=null){
            isLoad = mAdLoadManager.isLoaded();
        }
        // The result is logged on every call; it is false when no strategy has been obtained yet.
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                "is_loaded", String.valueOf(isLoad));
        return isLoad;
    }

    /**
     * 缓存中
     */
    public boolean isLoading(){
        boolean isLoading = false;
        if(mAdLoadManager !=null){
            isLoading = mAdLoadManager.isLoading();
        }
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement),
                "is_loading", String.valueOf(isLoading));
        return isLoading;
    }


    /**
     * 拉取广告
     */
    public void load(){

        // Logged before the checks below, so a request start entry appears even when load returns
        // early.
        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement),
            "request", "start");

        // Returns without loading when any of the four is unset, and no listener callback fires in
        // that case.
        if(mContext == null || mAdPlacement == null || mParam ==null || mListener ==null){
            LogUtil.e("context、adPlacement、param is null");
            return;
        }

        //广告回调监听
        AdListener2 listener = new AdListener2() {
            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, AdNativeBean... beans) {
                if(mListener != null){
                    // Only the first bean is passed on; a null or empty array gives a BAdInfo with
                    // a null bean.
                    AdNativeBean bean = beans != null && beans.length != 0 ? beans[0] : null;
                    BAdInfo bAdInfo = new BAdInfo(adUnit, bean);
                    mListener.onLoad(bAdInfo);
                }
            }

            @Override
            public void onFail(AdError error) {
                // The strategy is told of the error before the caller's listener runs.
                if(mAdLoadManager != null){
                    mAdLoadManager.onLoadError(error);
                }
                if(mListener != null){
                    mListener.onFail(error);
                }
            }
        };

        mAdLoadManager.load(mContext, mAdPlacement, mParam, listener);
    }

    /**
     * 设置广告位id
     */
    public void setPlacementId(String placementId){
        mPlacementId = placementId;
        // Obtains the strategy keyed by this id using the constructor's context; a later call with
        // another id replaces the strategy this wrapper drives.
        mAdLoadManager = FullVideoStrategy.obtain(mContext, placementId);
    }

    public void setAdPlacement(AdPlacement adPlacement) {
        mAdPlacement = adPlacement;
    }


    public void setListener(BFullVideoListener listener) {
        mListener = listener;
    }

    public void setParam(AdParam.FullVideo param) {
        mParam = param;
    }

    /**
     * 展示广告
     */
    public boolean show(Activity activity){

        TrackingLogger.logApiResult(mPlacementId, AdFormat.getFormatName(mAdPlacement),
            "impression", "start");

        //广告内部发生事件回调
        FullVideoCallback callback =  new FullVideoCallback(){
            // Stays null until onShow fills it, so a click or close before onShow logs and tracks
            // null info.
            AdTrackingInfo mAdTrackingInfo = null;

            private AdTrackingInfo getAdCacheInfo(){
                // Looks up cached load state by placement id and returns null when no state or
                // helper is cached.
                AdLoadState state = HelperCache.getInstance().getHelper(mPlacementId);
                if(state != null && state.getHelper()!=null){
                    return state.getHelper().getTrackingInfo();
                }
                return null;
            }

            @Override
            public void onShow() {
                if(mListener != null){
                    mListener.onShow();
                }

                //渲染成功后，缓存中取相应的广告详细信息进行埋点处理
                mAdTrackingInfo = getAdCacheInfo();
                //展现
                TrackingLogger.logTrackingInfo(mAdTrackingInfo,
                    "impression", "success", "");

                // Reports the impression to TrackingManager under code 8 with the same tracking
                // info.
                TrackingManager.getInstance(activity).track(8, mAdTrackingInfo);
            }

            @Override
            public void onVideoCached() {
                if(mListener != null){
                    // The strategy's video-cached event is surfaced to the caller as
                    // onVideoComplete.
                    mListener.onVideoComplete();
                }
            }

            @Override
            public void onSkip() {
                if(mListener != null){
                    mListener.onSkip();
                }
            }

            @Override
            public void onFail(AdError error) {
                // Show failures are only forwarded: the strategy is not notified and nothing is
                // logged, unlike load failures.
                if(mListener != null){
                    mListener.onFail(error);
                }

            }

            @Override
            public void onClick() {
                if(mListener != null){
                    mListener.onClick();
                }

                //点击
                TrackingLogger.logTrackingInfo(mAdTrackingInfo,
                    "click", "success", "");

                // Reports the click to TrackingManager under code 9; close has no matching track
                // call.
                TrackingManager.getInstance(activity).track(9, mAdTrackingInfo);
            }

            @Override
            public void onClose() {
                if(mListener != null){
                    mListener.onClose();
                }

                //关闭
                TrackingLogger.logTrackingInfo(mAdTrackingInfo,
                    "close", "success", "");
            }
        };


         // Returns the strategy's show result, or false when no strategy has been obtained.
         if(mAdLoadManager != null){
             return mAdLoadManager.show(activity, callback);
         }
         return false;
    }


}
