/*
 * Links one full-screen video placement to the JalnoRenAd SDK singleton inside the mediation
 * request flow. loadAd2 starts an SDK load with an anonymous listener. That listener reports load
 * success or request failure to the LoadCallback of that load, and sends display-time events to
 * the FullVideoCallback stored by show. Base-class load results reach the AdListener2 from
 * setListener until onFinished clears it. show and isLoaded read the param cached in HelperCache
 * under placementId and return false while no entry exists. clearParams destroys each SDK
 * full-video before the base class clears its params.
 */
package com.ralbetec.jalnoren.ad.strategy.fullvideo;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;

import java.util.List;

/**
 * Des 全屏视频广告请求
 */
public class FullVideoProvider extends MediationAdRequest {
    /**
     * Written by show and read by every SDK listener built in loadAd2, so a later show redirects
     * display events of earlier loads too; while null, those events are dropped.
     */
    FullVideoCallback callback;
    /**
     * Gets base-class results through onAdLoaded and onAdFailed; after onFinished sets it to null,
     * later results are ignored.
     */
    AdListener2 listener;

    public FullVideoProvider(Context context) {
        super(context);
    }

    @Override
    public void clearParams(Context context) {
        // Each param is cast to AdParam.FullVideo, so a param of another type throws
        // ClassCastException here; SDK objects are destroyed before super.clearParams drops the
        // list.
        List<AdParam.Base> paramList = getBaseParams();
        if (paramList != null && !paramList.isEmpty()) {
            for (AdParam.Base param : paramList) {
                JalnoRenAd.getInstance().destroyFullVideo(context, (AdParam.FullVideo)param);
            }
        }
        super.clearParams(context);
    }

    @Override
    public void loadAd2(Context context, AdParam.Base param, LoadCallback loadCallback) {
        // The base class runs first; the listener below captures param and loadCallback, so each
        // load reports to its own callback.
        super.loadAd2(context, param, loadCallback);

        IAdListener.FullVideoListener listener = new IAdListener.FullVideoListener() {
            @Override
            public void onLoad(AdProviderType type) {
                if (loadCallback != null) {
                    loadCallback.onSuccess(param);
                }
            }

            @Override
            public void onVideoCached(AdProviderType type) {
                if (callback != null) {
                    callback.onVideoCached();
                }
            }

            // onFailAll, onRequest and onFail are left empty, so only onRequestFail fails a load
            // and only onRenderFail reaches the display callback.
            @Override
            public void onFailAll(int code, String message) {
            }

            @Override
            public void onShow(AdProviderType type) {
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onClick(AdProviderType type) {
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onClose(AdProviderType type) {
                // 关闭
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onSkip(AdProviderType type) {
                // 跳过
                if (callback != null) {
                    callback.onSkip();
                }
            }

            @Override
            public void onRequest(AdProviderType type) {
            }

            @Override
            public void onRequestFail(AdProviderType type, int code, String message) {
                // The SDK code becomes a string field of the error, e.g. code 40001 is passed as
                // "40001" beside the fixed "501".
                if (loadCallback != null) {
                    loadCallback.onFail(AdErrorFactory.createError("501", String.valueOf(code), message));
                }
            }

            @Override
            public void onRenderFail(AdProviderType type, int code, String message) {
                // Render failures go to the display callback, not to the load callback, tagged
                // with "312".
                if (callback != null) {
                    callback.onFail(AdErrorFactory.createError("312", String.valueOf(code), message));
                }
            }

            @Override
            public void onFail(AdProviderType type, int code, String message) {
            }
        };

        // The context is cast to Activity, so loading with a non-Activity context throws
        // ClassCastException.
        JalnoRenAd.getInstance().loadFullVideo((Activity)context, (AdParam.FullVideo)param, listener);
    }

    @Override
    public void onAdLoaded(AdParam.Base adParam, AdPlacement.AdUnit adUnit, AdProviderType adProviderType, AdNativeBean... nativeBeans) {
        // Only the param and unit are passed on; the provider type and native beans are dropped.
        if (listener != null) {
            listener.onLoad(adParam, adUnit);
        }
    }

    @Override
    public void onAdFailed(AdProviderType type, AdError adError) {
        if (listener != null) {
            listener.onFail(adError);
        }
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    // 获取全屏视频广告的缓存对象
    private AdParam.FullVideo getCachedVideo() {
        // Null when HelperCache has no state for this placement; isLoaded treats that as not
        // loaded.
        AdLoadState helper = HelperCache.getInstance().getHelper(placementId);
        return helper != null ? (AdParam.FullVideo)helper.getParam() : null;
    }

    public boolean show(Activity activity, FullVideoCallback callback) {
        AdParam.FullVideo param = null;
        // The state is fetched directly rather than through getCachedVideo because cacheInfo
        // itself is also passed to showAd.
        AdLoadState cacheInfo = HelperCache.getInstance().getHelper(placementId);
        if (cacheInfo != null) {
            param = (AdParam.FullVideo)cacheInfo.getParam();
        }
        if (param != null) {
            // Stored before the SDK show so that events raised during showFullVideo already reach
            // this callback.
            this.callback = callback;
            // showAd and requestShow run even if showFullVideo then returns false.
            showAd(activity, param, cacheInfo);
            requestShow(param);
            return JalnoRenAd.getInstance().showFullVideo(activity, param);
        } else {
            LogUtil.e("show param is null, mPlacementId:"+placementId+",adCacheInfo:"+(cacheInfo != null ? cacheInfo.toString() : ""));
            return false;
        }
    }

    @Override
    public void onFinished() {
        listener = null;
    }

    public boolean isLoaded() {
        AdParam.FullVideo param = getCachedVideo();
        // Checks with appContext, so no Activity is needed; without a cached param the result is
        // false.
        return param != null ? JalnoRenAd.getInstance().isFullVideoLoaded(appContext, param) : false;
    }

}
