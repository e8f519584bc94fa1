// Stand-in for Google Mobile Ads' NativeAd: the assets of one loaded native ad; it reports impression and
// click, through the AdListener of the loader that loaded it, once a NativeAdView shows it.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String adUnitId;
    private AdListener adListener;
    private boolean impressed;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public String getHeadline() {
        return "AdMob native " + adUnitId;
    }

    public String getAdvertiser() {
        return "AdMob";
    }

    public String getCallToAction() {
        return "Open";
    }

    public MediaContent getMediaContent() {
        return new MediaContent(adUnitId);
    }

    void recordImpression() {
        if (!impressed && adListener != null) {
            impressed = true;
            adListener.onAdImpression();
        }
    }

    void performClick() {
        if (adListener != null) adListener.onAdClicked();
    }

    public void destroy() {
        adListener = null;
    }
}
