// Stand-in for the Tencent GDT ad SDK's SplashAD: fetchAdOnly loads from the code id, showAd puts a plain
// splash in the container and reports present, exposure, click and dismiss.
package com.qq.e.ads.splash;

import adsdkstub.StubAds;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * This stub ignores fetchDelay and never calls onADTick, so unlike the Tencent GDT SDK there is no
 * fetch timeout and no countdown that ends the splash by itself.
 */
public class SplashAD {
    private final String codeId;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Context context, String codeId, SplashADListener listener, int fetchDelay) {
        this.codeId = codeId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StubAds.post(new Runnable() {
            public void run() {
                if (!StubAds.fills(codeId)) {
                    listener.onNoAD(new AdError(4011, "no fill"));
                    return;
                }
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!loaded) return;
        loaded = false;
        final View[] view = new View[1];
        view[0] = StubAds.adView(container.getContext(), "GDT splash " + codeId, new Runnable() {
            public void run() { listener.onADClicked(); }
        }, new Runnable() {
            public void run() {
                container.removeView(view[0]);
                listener.onADDismissed();
            }
        });
        container.addView(view[0], new ViewGroup.LayoutParams(-1, -1));
        listener.onADPresent();
        listener.onADExposure();
    }
}
