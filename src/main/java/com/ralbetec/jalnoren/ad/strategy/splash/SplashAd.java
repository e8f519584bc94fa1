/*
 * Gives each placement id one reused splash loader and drives a splash ad through it. loadSplash
 * wraps a SplashLoadCallback in a listener and starts the inherited load, and createLoader builds
 * the SplashAdProvider that does the fetch. show, pause, resume and isLoaded all go to the
 * provider kept from the latest createLoader call. Results reach the SplashLoadCallback through
 * the listener, request ids arrive through onRequestId, and a load timeout is handled by
 * onLoadTimeout.
 */
package com.ralbetec.jalnoren.ad.strategy.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoader;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.cache.AdSessionStore;
import com.ralbetec.jalnoren.ad.strategy.request.AdListener2;
import com.ralbetec.jalnoren.ad.strategy.request.AdRequest2;

public class SplashAd extends BaseAdLoader {
    private SplashAdProvider provider;
    private SplashLoadCallback callback;

    private SplashAd(Context context, String placementId) {
        super(context, placementId);
    }

    public static SplashAd getInstance(Context context, String placementId) {
        // Reuses the holder cached for this placement; an entry of another loader type is replaced
        // by a new SplashAd stored under the same id.
        BaseAdLoader mAdProvider = AdSessionStore.getInstance().getAdHolder(placementId);
        if (mAdProvider != null && mAdProvider instanceof SplashAd) {
            return (SplashAd) mAdProvider;
        }
        mAdProvider = new SplashAd(context, placementId);
        AdSessionStore.getInstance().putAdHolder(placementId, mAdProvider);
        return (SplashAd) mAdProvider;
    }

    @Override
    public MediationAdRequest createLoader(AdRequest2 adRequest) {
        // Each call replaces the kept provider, so the other methods act only on the most recent
        // request's provider.
        provider = new SplashAdProvider(adRequest.getContext());
        provider.setLoadCallback(adRequest.getListener());
        return provider;
    }

    public void pause(Activity activity) {
        if (provider == null) {
            return;
        }
        provider.pause2(activity);
    }

    @Override
    public void release(Context context) {
        super.release(context);

        if (provider != null) {
            provider.clearParams(context);
        }
    }

    public void loadSplash(Context context, AdPlacement placement, AdParam.Splash param, final SplashLoadCallback loadCallback) {
        // Stored so that onRequestId can pass the request id on to the callback, whose timeout
        // handler reports it.
        this.callback = loadCallback;
        // Routes results through onAdFail and onAdLoad rather than onFail and onLoad, so the
        // countdown is cancelled and only the first outcome is delivered.
        AdListener2 listener = new AdListener2() {
            @Override
            public void onFail(AdError error) {
                loadCallback.onAdFail(error);
            }

            @Override
            public void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, AdNativeBean... beans) {
                loadCallback.onAdLoad(param, adUnit, beans);
            }
        };

        AdRequest2 adRequest = new AdRequest2<>(context, placement, param, listener);
        super.loadAd(appContext, adRequest);
    }

    @Override
    public void onAdError(AdRequest2 request, String errorCode, String errorMessage, AdError error) {
        // Only the AdError goes on; for loadSplash requests this listener ends in
        // SplashLoadCallback.onAdFail.
        if (request.getListener() != null) {
            request.getListener().onFail(error);
        }
    }

    @Override
    public void onRequestId(String requestId) {
        if (callback != null) {
            callback.setRequestId(requestId);
        }
    }

    public boolean show(final Activity activity, ViewGroup container, SplashInteractionCallback callback) {
        if (provider == null) {
            return false;
        }
        return provider.show(activity, container, callback);
    }

    public void resume(Activity activity) {
        if (provider == null) {
            return;
        }
        provider.resume2(activity);
    }

    public void onLoadTimeout(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            // The provider is taken out of loaderMap before it hears of the timeout, and it is
            // marked timed out only if it is a SplashAdProvider.
            MediationAdRequest adLoadHelper = loaderMap.get(placementId);
            loaderMap.remove(placementId);
            if (adLoadHelper != null && adLoadHelper instanceof SplashAdProvider) {
                ((SplashAdProvider) adLoadHelper).onFetchTimeout();
                adLoadHelper.cancelTotalOvertime();
            }
        }
    }

    public boolean isLoaded() {
        if (provider == null) {
            return false;
        }
        return provider.isLoaded();
    }

}
