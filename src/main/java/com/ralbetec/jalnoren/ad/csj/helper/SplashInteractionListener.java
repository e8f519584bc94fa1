/*
 * Forwards each splash ad callback from the TTSplashAd interaction interface to the helper held by
 * the owning SplashLoadListener, passing that listener's splash and listener fields along. A skip
 * and a natural time-over each report their own event first and then a close event, so consumers
 * get a single close callback at the end of either path.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

public class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
    final SplashLoadListener loadListener;

    SplashInteractionListener(SplashLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        loadListener.helper.callbackSplashClick(loadListener.splash, loadListener.listener);
    }

    @Override
    public void onAdShow(View view, int type) {
        loadListener.helper.callbackSplashShow(loadListener.splash, loadListener.listener);
    }

    @Override
    public void onAdSkip() {
        loadListener.helper.callbackSplashSkip(loadListener.splash, loadListener.listener);
        loadListener.helper.callbackSplashClose(loadListener.splash, loadListener.listener);
    }

    @Override
    public void onAdTimeOver() {
        loadListener.helper.callbackSplashTimeOver(loadListener.splash, loadListener.listener);
        loadListener.helper.callbackSplashClose(loadListener.splash, loadListener.listener);
    }
}
