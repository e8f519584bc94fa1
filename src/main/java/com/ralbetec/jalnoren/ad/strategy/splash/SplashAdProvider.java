/*
 * Loads and shows one splash ad for its placement through the JalnoRenAd singleton. loadAd2 starts
 * the fetch with a listener that sends load success or failure to the request callback and sends
 * display events to the interaction callback. onAdLoaded and onAdFailed then forward results to
 * the AdListener2 given by setLoadCallback. show, pause, resume and isLoaded each look up the
 * splash parameters again in HelperCache by placementId, so each does nothing, or returns false,
 * when HelperCache has no entry for the placement.
 */
package com.ralbetec.jalnoren.ad.strategy.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.analytics.AnalyticsManager;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.cache.AdEventTracker;
import com.ralbetec.jalnoren.ad.strategy.cache.HelperCache;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.tracking.AdTrackingFactory;

import java.util.List;

/**
 * Bridges JalnoRenAd splash events: load results go to loadCallback, display events to callback,
 * which show sets.
 */
public class SplashAdProvider extends MediationAdRequest {
    /**
     * Set by show; display events that arrive before the first show are dropped.
     */
    SplashInteractionCallback callback;
    /**
     * Cleared by onFinished, after which load results are no longer forwarded.
     */
    AdListener2 loadCallback;

    public SplashAdProvider(Context context) {
        super(context);
    }

    private AdParam.Splash getSplashParam() {
        // Returns null when HelperCache has no state for this placement; the stored param is cast
        // on the assumption that it is a splash param.
        AdLoadState cacheInfo = HelperCache.getInstance().getHelper(placementId);
        if (cacheInfo != null) {
            return (AdParam.Splash) cacheInfo.getParam();
        }
        return null;
    }

    public void pause2(Activity context) {
        AdParam.Splash splashParam = getSplashParam();
        if (splashParam != null) {
            JalnoRenAd.getInstance().pause(context, splashParam);
        }
    }

    @Override
    public void clearParams(Context context) {
        // Each stored param is destroyed in JalnoRenAd before the superclass clears them.
        List<AdParam.Base> paramList = getBaseParams();
        if (paramList != null && !paramList.isEmpty()) {
            for (AdParam.Base param : paramList) {
                JalnoRenAd.getInstance().destroySplash(context, (AdParam.Splash) param);
            }
        }
        super.clearParams(context);
    }

    @Override
    public void loadAd2(Context context, final AdParam.Base param, final LoadCallback requestCallback) {
        // The superclass step runs before the listener is built and the splash fetch starts.
        super.loadAd2(context, param, requestCallback);
        IAdListener.SplashListener splashListener = new IAdListener.SplashListener() {
            @Override
            public void onRequest(AdProviderType adProviderType) {

            }

            @Override
            public void onLoad(AdProviderType adProviderType, AdNativeBean... adNativeBeans) {
                if (requestCallback != null) {
                    requestCallback.onSuccess(param, adNativeBeans);
                }
            }

            @Override
            public void onShow(AdProviderType adProviderType) {
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onClick(AdProviderType adProviderType) {
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onSkip(AdProviderType adProviderType) {
                if (callback != null) {
                    callback.onSkip();
                }
                // The skip is reported to analytics even when no interaction callback has been
                // set.
                AnalyticsManager.getInstance().getAnalytics().splashSkip(param);
            }

            @Override
            public void onTimeOver(AdProviderType adProviderType) {
                if (callback != null) {
                    callback.onTimeOver();
                }
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int code, String msg) {
                if (requestCallback != null) {
                    // SDK request failures become an AdError with code 501 that carries the SDK
                    // code as text, so code 3 becomes "3".
                    requestCallback.onFail(AdErrorFactory.createError("501", String.valueOf(code), msg));
                }
            }

            @Override
            public void onFail(AdProviderType adProviderType, int code, String msg) {

            }

            @Override
            public void onFailAll(int code, String msg) {
                //适配回调CallBack All异常
                //暂不处理
            }

            @Override
            public void onClose(AdProviderType adProviderType) {
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, int code, String msg) {
                // Render failures go to the display callback with code 312, not to the load
                // callback.
                if (callback != null) {
                    callback.onFail(AdErrorFactory.createError("312", String.valueOf(code), msg));
                }
            }
        };
        AdParam.Splash splashParam = (AdParam.Splash) param;
        // Assumes param is a splash param; any other type fails this cast.
        JalnoRenAd.getInstance().loadSplash(context, splashParam, splashListener);
    }

    @Override
    public void onAdLoaded(AdParam.Base param, AdPlacement.AdUnit adUnit, AdProviderType providerType, AdNativeBean... adNativeBeans) {
        // The provider type is ignored; only the param, ad unit and beans are passed on.
        if (loadCallback != null) {
            loadCallback.onLoad(param, adUnit, adNativeBeans);
        }
    }

    @Override
    public void onAdFailed(AdProviderType useless, AdError error) {
        if (loadCallback != null) {
            loadCallback.onFail(error);
        }
    }

    public void setLoadCallback(AdListener2 loadCallback) {
        this.loadCallback = loadCallback;
    }

    public boolean show(Activity activity, ViewGroup container, SplashInteractionCallback callback) {
        AdParam.Splash splashParam = null;
        AdLoadState cacheInfo = HelperCache.getInstance().getHelper(placementId);
        if (cacheInfo != null) {
            splashParam = (AdParam.Splash) cacheInfo.getParam();
        }

        if (splashParam != null) {
            splashParam.setContainer(container);
            // Stored before showSplash so that display events raised while showing reach the new
            // callback.
            this.callback = callback;
            // showAd and requestShow run before the SDK show call, whose result becomes the return
            // value.
            showAd(activity, splashParam, cacheInfo);
            requestShow(splashParam);
            return JalnoRenAd.getInstance().showSplash(activity, splashParam);
        }
        // Logs the placement id and the cached state, or an empty string when there is none; no
        // callback is stored on this path.
        LogUtil.e("show param is null, mPlacementId:" + placementId + "," + "adCacheInfo:" + (cacheInfo != null ? cacheInfo.toString() : ""));
        return false;
    }

    public void resume2(Activity activity) {
        AdParam.Splash splashParam = getSplashParam();
        if (splashParam != null) {
            JalnoRenAd.getInstance().resume(activity, splashParam);
        }
    }

    @Override
    public void onFinished() {
        // Drops the load listener so that a result arriving after finishing is ignored.
        loadCallback = null;
    }

    public void onFetchTimeout() {
        // Both flags are set before the 301 timeout error is reported with this request's tracking
        // fields.
        timedOut = true;
        returned = true;
        AdEventTracker.reportError(
                AdTrackingFactory.createTrackingInfo(sceneName, placementId, placement, "",
                        providerNames, hierarchyLevel, preload, hybridType),
                AdErrorFactory.createError("301", "", "Splash FetchAd Timeout."));
    }

    public boolean isLoaded() {
        AdParam.Splash splashParam = getSplashParam();
        if (splashParam != null) {
            // Checked with the application context rather than with an activity.
            return JalnoRenAd.getInstance().isSplashLoaded(appContext, splashParam);
        }
        return false;
    }

}
