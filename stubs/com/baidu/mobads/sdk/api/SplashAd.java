// Stand-in for the Baidu mobads SDK's SplashAd: loads from the placement, shows a plain splash in the
// given container, reports present, click and dismiss.
package com.baidu.mobads.sdk.api;

import adsdkstub.StubAds;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SplashAd {
    private final Context context;
    private final String placeId;
    private final SplashInteractionListener listener;
    private boolean loaded;
    private boolean destroyed;
    private FrameLayout view;

    public SplashAd(Context context, String placeId, SplashInteractionListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void setAppSid(String sid) {
    }

    public void load() {
        StubAds.post(new Runnable() {
            public void run() {
                if (destroyed) return;
                if (!StubAds.fills(placeId)) {
                    listener.onAdFailed("no fill");
                    return;
                }
                loaded = true;
                listener.onADLoaded();
            }
        });
    }

    /**
     * The splash stays until the second StubAds.adView callback runs, with no countdown that
     * dismisses it as the Baidu splash does.
     */
    public void show(final ViewGroup container) {
        if (!loaded || destroyed) return;
        view = StubAds.adView(container.getContext(), "Baidu splash " + placeId, new Runnable() {
            public void run() { listener.onAdClick(); }
        }, new Runnable() {
            public void run() {
                container.removeView(view);
                listener.onAdDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdPresent();
    }

    public void destroy() {
        destroyed = true;
    }
}
