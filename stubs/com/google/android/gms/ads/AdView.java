// Stand-in for Google Mobile Ads' banner AdView: loads from its unit ID, shows a plain banner, reports
// load, failure, impression (once attached) and click to its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressed;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Without a listener this stub loads nothing, and a missing size comes back as a load failure;
     * Google's AdView loads without a listener and throws IllegalStateException when size or unit
     * ID is unset.
     */
    public void loadAd(AdRequest request) {
        StubAds.post(new Runnable() {
            public void run() {
                if (destroyed || adListener == null) return;
                LoadAdError error = adSize == null ? new LoadAdError(1, "Ad size must be set") : StubAds.check(adUnitId);
                if (error != null) {
                    adListener.onAdFailedToLoad(error);
                    return;
                }
                removeAllViews();
                addView(StubAds.creative(getContext(), "AdMob banner " + adUnitId, new Runnable() {
                    public void run() {
                        if (!paused && adListener != null) adListener.onAdClicked();
                    }
                }), new LayoutParams(-1, -1));
                loaded = true;
                adListener.onAdLoaded();
                impressIfAttached();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressIfAttached();
    }

    private void impressIfAttached() {
        if (loaded && !impressed && !destroyed && isAttachedToWindow() && adListener != null) {
            impressed = true;
            adListener.onAdImpression();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
