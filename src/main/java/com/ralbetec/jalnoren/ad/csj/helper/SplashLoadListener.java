/*
 * Handles the SDK's splash load outcome for one CsjSplashHelper.load call and holds that call's
 * helper, param, listener and container. Errors and timeouts become request failures. A loaded ad
 * is stored on the helper and given an interaction listener. It may be shown at once in the
 * container, and it has the SDK countdown turned off when the app supplies its own skip view.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;

public class SplashLoadListener implements TTAdNative.SplashAdListener {

    final CsjSplashHelper helper;

    final AdParam.Splash splash;

    final IAdListener.SplashListener listener;

    final ViewGroup container;

    SplashLoadListener(CsjSplashHelper helper, AdParam.Splash splash, IAdListener.SplashListener listener, ViewGroup container) {
        this.helper = helper;
        this.splash = splash;
        this.listener = listener;
        this.container = container;
    }

    @Override
    public void onError(int code, String message) {
        helper.callbackRequestFail(splash, listener, code, message);
    }

    @Override
    public void onTimeout() {
        // onTimeout carries no code from the SDK, so the failure uses Integer.MIN_VALUE.
        helper.callbackRequestFail(splash, listener, Integer.MIN_VALUE, "load splash timeout");
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        if (ad == null) {
            helper.callbackRequestFail(splash, listener, 50005, CoreErrorCode.getErrorMessage(50005));
            return;
        }

        // The listener's onLoad is posted to the UI thread, where this runs, so it sees loaded
        // and splashAd set below.
        helper.callbackSplashLoad(splash, listener);
        helper.loaded = true;
        helper.splashAd = ad;
        helper.splashAd.getInteractionType();
        //设置SplashView的交互监听器

        helper.splashAd.setSplashInteractionListener(new SplashInteractionListener(SplashLoadListener.this));
        if (splash.isShowAfterLoaded()) {
            // showSplash clears helper.loaded, so after an immediate show isLoaded is false and a
            // later show call returns false.
            helper.showSplash(container);
        }
        if (splash.isCustomSkipView()) {
            // 使用自己的skip view, 就不显示csj的skip view
            helper.splashAd.setNotAllowSdkCountdown();
        }
    }
}
