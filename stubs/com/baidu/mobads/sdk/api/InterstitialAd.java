// Stand-in for the Baidu mobads SDK's InterstitialAd: loads from the placement and shows a plain ad over
// the given activity.
package com.baidu.mobads.sdk.api;

import adsdkstub.StubAds;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    private final String placeId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu SDK, which requests an ad over the network, this stub fills any non-blank
     * placement on the next main-thread turn.
     */
    public void loadAd() {
        StubAds.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (!StubAds.fills(placeId)) {
                    listener.onAdFailed("no fill");
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready || !StubAds.overlay(activity, "Baidu interstitial " + placeId, new Runnable() {
            public void run() { listener.onAdClick(InterstitialAd.this); }
        }, new Runnable() {
            public void run() { listener.onAdDismissed(); }
        })) {
            return;
        }
        ready = false;
        listener.onAdPresent();
    }

    public void destroy() {
        ready = false;
    }
}
