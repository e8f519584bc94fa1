/*
 * Fronts one banner placement. obtain hands out one shared BannerAd per placement id through
 * AdSessionStore. loadBanner packs its arguments into an AdRequest2 and passes it to the base
 * loadAd, and createLoader builds the BannerLoader that does the provider work. That loader is
 * kept in a field so show and isLoaded can delegate to it, and release clears its banners after
 * the base release. Errors reported back through onAdError go to the request's AdListener2.
 */
package com.ralbetec.jalnoren.ad.strategy.banner;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoader;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.cache.AdSessionStore;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.request.AdRequest2;

public class BannerAd extends BaseAdLoader {
    /**
     * Patch hook read by every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the patched result replaces the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by createLoader on each load request and replaced by the next one; it is null until the
     * first load, and then show and isLoaded return false.
     */
    private BannerLoader loader;

    private BannerAd(Context context, String placementId) {
        super(context, placementId);
    }


    /**
     * Returns the holder stored in AdSessionStore for placementId if it is a BannerAd. Otherwise,
     * including when a holder of another type is stored there, a new BannerAd is created and
     * stored under that id, so repeated calls with the same id share one instance.
     */
    public static BannerAd obtain(Context context, String placementId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, placementId}, (Object) null, changeQuickRedirect, true, "a(Context,String)", new Class[]{Context.class, String.class}, BannerAd.class);
        if (proxy.isSupported) {
            return (BannerAd) proxy.result;
        } else {
            BannerAd bannerAd = null;
            BaseAdLoader loaderBase = AdSessionStore.getInstance().getAdHolder(placementId);
            if (loaderBase != null && loaderBase instanceof BannerAd) {
                bannerAd = (BannerAd) loaderBase;
            } else {
                bannerAd = new BannerAd(context, placementId);
                AdSessionStore.getInstance().putAdHolder(placementId, bannerAd);
            }

            return bannerAd;
        }
    }

    @Override
    public MediationAdRequest createLoader(AdRequest2 request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, "a(d)", new Class[]{AdRequest2.class}, MediationAdRequest.class);
        if (result.isSupported) {
            return (MediationAdRequest) result.result;
        }
        loader = new BannerLoader(request.getContext());
        loader.setListener(request.getListener());
        // Placements set to auto-refresh mark the loader as preloading.
        loader.setPreload(request.getPlacement().isAutoRefresh());
        return loader;
    }

    @Override
    public void release(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "a(Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            // The base release runs first, then the current loader destroys its banners; a
            // BannerAd that never loaded has no loader to clear.
            super.release(context);
            if (loader != null) {
                loader.clearParams(context);
            }
        }
    }

    public void loadBanner(Context context, AdPlacement placement, AdParam.Banner param, AdListener2 listener) {
        if (!PatchProxy.proxy(new Object[]{context, placement, param, listener}, this, changeQuickRedirect, false, "a(Context,AdPlacement,AdParam$Banner,c)", new Class[]{Context.class, AdPlacement.class, AdParam.Banner.class, AdListener2.class}, Void.TYPE).isSupported) {
            AdRequest2 request = new AdRequest2(context, placement, param, listener);
            // The request keeps the caller's context, while loadAd receives the inherited
            // appContext.
            super.loadAd(appContext, request);
        }
    }

    @Override
    public void onAdError(AdRequest2 request, String code, String message, AdError error) {
        if (!PatchProxy.proxy(new Object[]{request, code, message, error}, this, changeQuickRedirect, false, "a(d,String,String,AdError)", new Class[]{AdRequest2.class, String.class, String.class, AdError.class}, Void.TYPE).isSupported) {
            // If the request has no listener, the error goes nowhere.
            if (request.getListener() != null) {
                request.getListener().onFail(error);
            }

        }
    }

    public boolean show(Activity activity, ViewGroup container, BannerCallback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, container, callback}, this, changeQuickRedirect, false, "a(Activity,ViewGroup,a)", new Class[]{Activity.class, ViewGroup.class, BannerCallback.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else if (null == loader) {
            return false;
        } else {
            return loader.show(activity, container, callback);

        }
    }

    public boolean isLoaded() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            return null == loader ? false : loader.isLoaded();
        }
    }


}
