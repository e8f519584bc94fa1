/*
 * Loads an interstitial as a native express ad, renders it as soon as it arrives and shows it on
 * request. loadInterstitial checks the unit id and picks an accepted view size from the measure
 * type. It passes an InterstitialLoadListener to the SDK loader that the constructor creates once
 * and every load reuses. That listener stores the first returned ad in interstitialAd and renders
 * it, and render success is what reports the load. InterstitialInteractionListener destroys the ad
 * on dismiss, after which isAdReady is false again.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

/**封装的穿山甲插屏帮助类，直接使用
 *
 */
public class CsjInterstitialHelper extends BaseHelper {
    private TTAdNative adNative;
    /**
     * Set by InterstitialLoadListener before rendering finishes, so isAdReady can return true
     * before the load callback has fired.
     */
    TTNativeExpressAd interstitialAd;

    public CsjInterstitialHelper(Context context) {
        super(context);
        adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Releases the SDK ad and clears the field; a second call does nothing because the field is
     * then null.
     */
    final void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public void loadInterstitial(Context context, AdParam.Interstitial interstitial, IAdListener.InterstitialListener interstitialListener) {
        // BaseHelper.load runs before the unit id check, so it also sees requests that then fail.
        super.load(interstitial);
        String adUnitId = interstitial.getAdUnitId();
        if (adUnitId == null) {
            callbackRequestFail(interstitial, interstitialListener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(interstitial, interstitialListener);
        // 按尺寸类型决定期望的模板视图宽高，其余类型为300x300
        float f = 300.0f;
        float f2 = 300.0f;
        // Measure 2 gives 300 by 450, measure 3 gives 450 by 300, and any other value keeps 300 by
        // 300.
        switch (interstitial.getMeasure()) {
            case 2:
                f2 = 450.0f;
                break;
            case 3:
                f = 450.0f;
                break;
        }
        // Only one ad is requested, and InterstitialLoadListener uses the first element of the
        // returned list.
        adNative
                .loadInteractionExpressAd(
                        new AdSlot.Builder()
                                .setCodeId(adUnitId)
                                .setSupportDeepLink(true)
                                .setAdCount(1)
                                .setExpressViewAcceptedSize(f, f2).build(),
                        new InterstitialLoadListener(this, interstitial, interstitialListener));
    }

    public boolean showInterstitial(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!isAdReady()) {
            return false;
        }
        // The ad stays held until the SDK reports a dismiss.
        interstitialAd.showInteractionExpressAd(activity);
        return true;
    }

    public boolean isAdReady() {
        return interstitialAd != null;
    }

    @Override
    public void destroy() {
        // If destroyAd throws, the exception is swallowed and the assignment to adNative is
        // skipped.
        try {
            destroyAd();
            adNative = null;
        } catch (Exception e) {
        }
    }
}
