/*
 * Receives banner ad lifecycle callbacks for one AdContainer. Every callback body is empty, so the
 * stored holder only ties this listener to the container it was created for.
 */
package com.ralbetec.jalnoren.ad.core;

import com.jalnoren.listeners.BBAdListener;

public class BannerAdListener implements BBAdListener {
    public AdContainer holder;

    public BannerAdListener(AdContainer holder) {
        this.holder = holder;
    }

    @Override
    public void onAdRequest(String adKey, String adType) {

    }

    @Override
    public void onAdLoaded(String adKey, String adNet) {
    }

    @Override
    public void onAdFailedToLoad(String adKey, String adNet, String errorLog) {

    }

    @Override
    public void onAdExplore(String adKey, String adNet, String adType) {
    }

    @Override
    public void onAdClose(String adKey, String adNet) {
    }


    @Override
    public void onAdClicked(String adKey, String adNet) {
    }
}
