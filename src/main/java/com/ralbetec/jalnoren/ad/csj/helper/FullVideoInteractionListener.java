/*
 * Forwards full-screen video playback events from the SDK to the helper's callbacks, reusing the
 * helper, params and listener held by the FullVideoLoadListener that created it. Close and skip
 * both clear the helper's stored ad before notifying, so a listener reacting to either one already
 * sees isAdReady as false.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class FullVideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Each callback reads helper, video and listener through this back reference.
     */
    final FullVideoLoadListener loadListener;

    FullVideoInteractionListener(FullVideoLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onAdShow() {
        this.loadListener.helper.callbackFullVideoShow(this.loadListener.video, this.loadListener.listener);
    }

    @Override
    public void onAdVideoBarClick() {
        this.loadListener.helper.callbackFullVideoClick(this.loadListener.video, this.loadListener.listener);
    }

    @Override
    public void onAdClose() {
        this.loadListener.helper.clearFullVideoAd();
        this.loadListener.helper.callbackFullVideoClose(this.loadListener.video, this.loadListener.listener);
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onSkippedVideo() {
        this.loadListener.helper.clearFullVideoAd();
        this.loadListener.helper.callbackFullVideoSkip(this.loadListener.video, this.loadListener.listener);
    }
}
