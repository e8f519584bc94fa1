/*
 * Receives the SDK's full-screen video load results for one request and turns them into helper
 * callbacks. An SDK error or a null ad is reported as a request failure. A real ad is stored on
 * the helper and given a FullVideoInteractionListener that shares this object's fields. Caching is
 * forwarded separately from loading, so listeners see load and cached as two events.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;

public class FullVideoLoadListener implements TTAdNative.FullScreenVideoAdListener {
    /**
     * Package-visible because FullVideoInteractionListener reads these three fields directly.
     */
    final CsjFullVideoHelper helper;
    final AdParam.FullVideo video;
    final IAdListener.FullVideoListener listener;

    FullVideoLoadListener(CsjFullVideoHelper helper, AdParam.FullVideo video, IAdListener.FullVideoListener listener) {
        this.helper = helper;
        this.video = video;
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        // SDK error codes and messages pass through unchanged.
        this.helper.callbackRequestFail(this.video, this.listener, i, s);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        if (ad == null) {
            // A null ad is reported with code 50005 from CoreErrorCode instead of an SDK code.
            this.helper.callbackRequestFail(this.video, this.listener, 50005, CoreErrorCode.getErrorMessage(50005));
            return;
        }
        // The listener's onLoad is posted to the UI thread, where this runs, so it sees the ad
        // stored below.
        this.helper.callbackFullVideoLoad(this.video, this.listener);
        this.helper.fullVideoAd = ad;
        this.helper.fullVideoAd.setFullScreenVideoAdInteractionListener(new FullVideoInteractionListener(this));
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // Only this overload reports caching; the no-argument overload does nothing.
        this.helper.callbackFullVideoCached(this.video, this.listener);
    }
}
