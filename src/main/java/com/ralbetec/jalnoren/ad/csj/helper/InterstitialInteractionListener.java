/*
 * Maps the interstitial express ad's events onto the helper's callbacks. The load is reported here
 * from onRenderSuccess rather than by the load listener, which renders the ad right after storing
 * it, so listeners get their load callback only once a view has rendered. Dismiss destroys the ad
 * before reporting close, which leaves the helper with no ad.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class InterstitialInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    final InterstitialLoadListener loadListener;

    InterstitialInteractionListener(InterstitialLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onAdDismiss() {
        this.loadListener.helper.destroyAd();
        this.loadListener.helper.callbackInterstitialClose(this.loadListener.interstitial, this.loadListener.listener);
    }

    @Override
    public void onAdClicked(View view, int i) {
        this.loadListener.helper.callbackInterstitialClick(this.loadListener.interstitial, this.loadListener.listener);
    }

    @Override
    public void onAdShow(View view, int i) {
        this.loadListener.helper.callbackInterstitialShow(this.loadListener.interstitial, this.loadListener.listener);
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // The SDK gives the message first and the code second, while the helper takes the code
        // first, so the two are swapped.
        this.loadListener.helper.callbackRenderFail(this.loadListener.interstitial, this.loadListener.listener, i, s);
    }

    @Override
    public void onRenderSuccess(View view, float f, float f2) {
        this.loadListener.helper.callbackInterstitialLoad(this.loadListener.interstitial, this.loadListener.listener);
    }
}
