// Stand-in for Google Mobile Ads' NativeAdView: the frame of a native ad; once given the ad, a tap on
// its asset views is a click and being on screen is the impression.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private MediaView mediaView;
    private View headlineView;
    private View advertiserView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View advertiserView) {
        this.advertiserView = advertiserView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        OnClickListener click = new OnClickListener() {
            public void onClick(View v) {
                if (nativeAd != null) nativeAd.performClick();
            }
        };
        for (View v : new View[]{mediaView, headlineView, advertiserView, callToActionView}) {
            if (v != null) v.setOnClickListener(click);
        }
        if (isAttachedToWindow()) ad.recordImpression();
    }

    /**
     * Records the impression as soon as the view is attached, where Google's SDK waits until the
     * ad is visible on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nativeAd != null) nativeAd.recordImpression();
    }

    public void destroy() {
        nativeAd = null;
    }
}
