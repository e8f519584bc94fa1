/*
 * Does the provider side of a banner load through JalnoRenAd. loadAd2 starts the base load, then
 * calls JalnoRenAd.loadBanner with an anonymous BannerListener. Load success and request failure
 * go to the base LoadCallback, while show, click, close and render failure go to the
 * BannerCallback that show stores. onAdLoaded and onAdFailed pass results to the AdListener2 given
 * to setListener, until onFinished drops it. show and isLoaded find the banner's param in
 * HelperCache by placementId, so both depend on that cache entry existing.
 */
package com.ralbetec.jalnoren.ad.strategy.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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

public class BannerLoader extends MediationAdRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of onAdLoaded and onAdFailed; set by setListener and set back to null by onFinished.
     */
    AdListener2 listener;
    /**
     * Set only in show. The listener built in loadAd2 reads it when each event arrives, so events
     * before the first show are dropped, and a later show redirects later events.
     */
    BannerCallback callback;

    public BannerLoader(Context context) {
        super(context);
    }


    /**
     * Returns the param cached in HelperCache under placementId, or null when there is no entry;
     * the cast requires that entry to hold an AdParam.Banner.
     */
    private AdParam.Banner findBannerParam() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "i()", new Class[0], AdParam.Banner.class);
        if (proxy.isSupported) {
            return (AdParam.Banner) proxy.result;
        } else {
            AdLoadState adCacheInfo = HelperCache.getInstance().getHelper(placementId);
            return adCacheInfo != null ? (AdParam.Banner) adCacheInfo.getParam() : null;
        }
    }

    /**
     * Asks JalnoRenAd to destroy the banner for each base param before the base clears its own
     * state; a null or empty list skips the destroy loop, and every entry must be an
     * AdParam.Banner.
     */
    @Override
    public void clearParams(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "a(Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            List<AdParam.Base> params = this.getBaseParams();
            if (params != null && !params.isEmpty()) {
                for (AdParam.Base param : params) {
                    JalnoRenAd.getInstance().destroyBanner(context, (AdParam.Banner) param);
                }
            }

            super.clearParams(context);
        }
    }

    /**
     * The context is cast to Activity and the param to AdParam.Banner, so anything else throws
     * ClassCastException before the provider call.
     */
    @Override
    public void loadAd2(Context context, AdParam.Base param, final MediationAdRequest.LoadCallback callback) {
        if (!PatchProxy.proxy(new Object[]{context, param, callback}, this, changeQuickRedirect, false, "a(Context,AdParam$Base,b$h)", new Class[]{Context.class, AdParam.Base.class, MediationAdRequest.LoadCallback.class}, Void.TYPE).isSupported) {
            super.loadAd2(context, param, callback);
            // Captured so onLoad reports the same param that was requested.
            AdParam.Base loadedParam = param;
            IAdListener.BannerListener bannerListener = new IAdListener.BannerListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onShow(AdProviderType type) {
                    if (!PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "onShow(AdProviderType)", new Class[]{AdProviderType.class}, Void.TYPE).isSupported) {
                        // The field is read into a local at event time, so the null check and the
                        // call act on the same callback.
                        BannerCallback currentCallback = BannerLoader.this.callback;
                        if (currentCallback != null) {
                            currentCallback.onShow();
                        }
                    }
                }

                public void onClick(AdProviderType type) {
                    if (!PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "onClick(AdProviderType)", new Class[]{AdProviderType.class}, Void.TYPE).isSupported) {
                        BannerCallback currentCallback = BannerLoader.this.callback;
                        if (currentCallback != null) {
                            currentCallback.onClick();
                        }
                    }
                }

                public void onClose(AdProviderType type) {
                    if (!PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "onClose(AdProviderType)", new Class[]{AdProviderType.class}, Void.TYPE).isSupported) {
                        BannerCallback currentCallback = BannerLoader.this.callback;
                        if (currentCallback != null) {
                            currentCallback.onClose();
                        }
                    }
                }

                // The beans are passed to the LoadCallback together with the requested param.
                public void onLoad(AdProviderType type, AdNativeBean... adNativeBean) {
                    if (!PatchProxy.proxy(new Object[]{type, adNativeBean}, this, changeQuickRedirect, false, "onLoad(AdProviderType,AdNativeBean[])", new Class[]{AdProviderType.class, AdNativeBean[].class}, Void.TYPE).isSupported) {
                        LoadCallback loadCallback = callback;
                        if (loadCallback != null) {
                            loadCallback.onSuccess(loadedParam, adNativeBean);
                        }
                    }
                }

                // onFail and onFailAll have empty bodies; a failed load reaches the LoadCallback
                // only through onRequestFail.
                public void onFail(AdProviderType type, int ignored, String message) {
                }

                public void onFailAll(int ignored, String message) {
                }

                public void onRequestFail(AdProviderType type, int code, String message) {
                    if (!PatchProxy.proxy(new Object[]{type, code, message}, this, changeQuickRedirect, false, "onRequestFail(AdProviderType,int,String)", new Class[]{AdProviderType.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        LoadCallback loadCallback = callback;
                        if (loadCallback != null) {
                            // The provider's int code is turned into text next to the fixed "501";
                            // for example, code 3 becomes createError("501", "3", message).
                            loadCallback.onFail(AdErrorFactory.createError("501", String.valueOf(code), message));
                        }

                    }
                }

                public void onRequest(AdProviderType type) {
                }

                public void onRenderFail(AdProviderType type, int code, String message) {
                    if (!PatchProxy.proxy(new Object[]{type, code, message}, this, changeQuickRedirect, false, "onRenderFail(AdProviderType,int,String)", new Class[]{AdProviderType.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        BannerCallback currentCallback = BannerLoader.this.callback;
                        if (currentCallback != null) {
                            // Render failures go to the display callback with "312", not to the
                            // LoadCallback.
                            currentCallback.onFail(AdErrorFactory.createError("312", String.valueOf(code), message));
                        }

                    }
                }
            };
            JalnoRenAd.getInstance().loadBanner((Activity) context, (AdParam.Banner) param, bannerListener);
        }
    }

    /**
     * Passes the loaded result on to the listener, or drops it if onFinished has already run.
     */
    @Override
    public void onAdLoaded(AdParam.Base param, AdPlacement.AdUnit unit, AdProviderType provider, AdNativeBean... adNativeBean) {
        if (!PatchProxy.proxy(new Object[]{param, unit, provider, adNativeBean}, this, changeQuickRedirect, false, "a(AdParam$Base,AdPlacement$AdUnit,AdProviderType,AdNativeBean[])", new Class[]{AdParam.Base.class, AdPlacement.AdUnit.class, AdProviderType.class, AdNativeBean[].class}, Void.TYPE).isSupported) {
            AdListener2 listener = this.listener;
            if (listener != null) {
                listener.onLoad(param, unit, adNativeBean);
            }

        }
    }

    @Override
    public void onAdFailed(AdProviderType adProviderType, AdError error) {
        if (!PatchProxy.proxy(new Object[]{adProviderType, error}, this, changeQuickRedirect, false, "a(AdProviderType,AdError)", new Class[]{AdProviderType.class, AdError.class}, Void.TYPE).isSupported) {
            AdListener2 listener = this.listener;
            if (listener != null) {
                listener.onFail(error);
            }

        }
    }

    public void setListener(AdListener2 adListener) {
        this.listener = adListener;
    }

    /**
     * Returns the result of JalnoRenAd.showBanner. It returns false, after logging, when
     * HelperCache has no param for this placement.
     */
    public boolean show(Activity activity, ViewGroup container, BannerCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, container, callback}, this, changeQuickRedirect, false, "a(Activity,ViewGroup,a)", new Class[]{Activity.class, ViewGroup.class, BannerCallback.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            AdLoadState adCacheInfo = HelperCache.getInstance().getHelper(placementId);
            AdParam.Banner  param = null;
            if (adCacheInfo != null) {
                param = (AdParam.Banner) adCacheInfo.getParam();
            }

            if (param != null) {
                // The container travels on the param that showBanner receives, and the callback
                // must be in place before any events can arrive.
                param.setContainer(container);
                this.callback = callback;
                AdParam.Base base = param;
                // The base-class showAd and requestShow get the same param before the banner is
                // actually shown.
                showAd(activity, base, adCacheInfo);
                requestShow(base);
                return JalnoRenAd.getInstance().showBanner(activity, param);
            } else {
                String currentPlacementId = this.placementId;
                // With no cache entry, the log line ends in an empty "adCacheInfo:".
                String cacheInfo = adCacheInfo != null ? adCacheInfo.toString() : "";
                LogUtil.e("show param is null, mPlacementId:" + currentPlacementId + ",adCacheInfo:" + cacheInfo);
                return false;
            }
        }
    }

    @Override
    public void onFinished() {
        // After this, results from onAdLoaded and onAdFailed are no longer forwarded.
        this.listener = null;
    }

    public boolean isLoaded() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "j()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            AdParam.Banner param = this.findBannerParam();
            // Without a cached param the answer is false; otherwise JalnoRenAd decides, using the
            // inherited appContext.
            return param != null ? JalnoRenAd.getInstance().isBannerLoaded(appContext, param) : false;
        }
    }

}
