/*
 * Relays a native express ad's click, show and render events to CsjNativeExpressLoader's
 * callbacks, passing the loader's current expressAd with each event so listeners get the ad
 * object. It reaches the loader, params and listener through the NativeExpressLoadListener that
 * created it.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

public class NativeExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    final NativeExpressLoadListener loadListener;

    NativeExpressInteractionListener(NativeExpressLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onAdClicked(View view, int i) {
        // expressAd is read when the event fires, so it is null if destroy has already run.
        this.loadListener.loader.callbackNativeExpressClick(this.loadListener.express, this.loadListener.loader.expressAd, this.loadListener.listener);
    }

    @Override
    public void onAdShow(View view, int i) {
        this.loadListener.loader.callbackNativeExpressShow(this.loadListener.express, this.loadListener.loader.expressAd, this.loadListener.listener);
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // The SDK's message and code are reordered to code first, then message.
        this.loadListener.loader.callbackRenderFail(this.loadListener.express, this.loadListener.listener, i, s);
    }

    @Override
    public void onRenderSuccess(View view, float f, float f2) {
        // A render that succeeds with no view is reported as a failure with code 50010, so a
        // success report always comes with a view.
        if (view == null) {
            this.loadListener.loader.callbackRenderFail(this.loadListener.express, this.loadListener.listener, 50010, CoreErrorCode.getErrorMessage(50010));
            return;
        }
        this.loadListener.loader.callbackNativeExpressRenderSuccess(this.loadListener.express, this.loadListener.loader.expressAd, this.loadListener.listener);
    }
}
