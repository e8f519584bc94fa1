/*
 * Dislike callback holding a NativeExpressLoadListener. Selecting any option closes the express ad
 * through the listener's loader and ignores the position, value and enforce arguments, while
 * onShow and onCancel do nothing.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public class NativeExpressDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    final NativeExpressLoadListener loadListener;

    NativeExpressDislikeCallback(NativeExpressLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        this.loadListener.loader.callbackNativeExpressClose(this.loadListener.express, this.loadListener.loader.expressAd, this.loadListener.listener);
    }

    @Override
    public void onCancel() {
    }
}
