/*
 * Handles the result of an interstitial load request for CsjInterstitialHelper. A null or empty
 * list is reported as a failure with code 50005. Otherwise the first ad is stored on the helper,
 * wired to an InterstitialInteractionListener and rendered at once, and the load itself is
 * reported later, when rendering succeeds.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;

import java.util.List;

public class InterstitialLoadListener implements TTAdNative.NativeExpressAdListener {
    /**
     * Read directly by InterstitialInteractionListener through its back reference.
     */
    final CsjInterstitialHelper helper;
    final AdParam.Interstitial interstitial;
    final IAdListener.InterstitialListener listener;

    InterstitialLoadListener(CsjInterstitialHelper helper, AdParam.Interstitial interstitial, IAdListener.InterstitialListener listener) {
        this.helper = helper;
        this.interstitial = interstitial;
        this.listener = listener;
    }

    @Override
    public void onError(int i, String s) {
        this.helper.callbackRequestFail(this.interstitial, this.listener, i, s);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list == null || list.size() == 0) {
          this.helper.callbackRequestFail(this.interstitial, this.listener, 50005, CoreErrorCode.getErrorMessage(50005));
        } else {
            // Ads after the first would be ignored, though the slot asks for only one.
            this.helper.interstitialAd = list.get(0);
            this.helper.interstitialAd.setExpressInteractionListener(new InterstitialInteractionListener(this));
            // Render results arrive through the interaction listener attached just above, so it
            // has to be set before this call.
            this.helper.interstitialAd.render();
        }
    }
}
