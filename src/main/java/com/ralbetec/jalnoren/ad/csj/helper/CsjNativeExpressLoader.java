/*
 * Loads one native express ad, sized by the caller's special width and height, and renders it on
 * demand. loadNativeExpress checks the unit id, reports the request, creates a loader from the
 * application context and passes it a NativeExpressLoadListener. That listener stores the ad in
 * expressAd, reports the load and attaches the interaction and dislike callbacks.
 * renderNativeExpress then records the target container and asks the ad to render; render results
 * come back through NativeExpressInteractionListener. destroy releases the SDK ad, so isAdReady
 * turns false.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

/**封装的穿山甲原生模板帮助类，直接使用
 *
 */
public class CsjNativeExpressLoader extends BaseHelper {
    private TTAdNative adNative;
    /**
     * Written by NativeExpressLoadListener and read by NativeExpressInteractionListener for each
     * event it forwards.
     */
    TTNativeExpressAd expressAd;
    ViewGroup container;

    public CsjNativeExpressLoader(Context context) {
        super(context);
    }

    public void loadNativeExpress(Context context, AdParam.NativeExpress nativeExpress, IAdListener.NativeExpressListener nativeExpressListener) {
        super.load(nativeExpress);
        String adUnitId = nativeExpress.getAdUnitId();
        if (adUnitId == null) {
            callbackRequestFail(nativeExpress, nativeExpressListener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(nativeExpress, nativeExpressListener);
        // The accepted size comes straight from the params with no default, unlike the
        // interstitial helper's fixed sizes.
        AdSlot build = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setExpressViewAcceptedSize(nativeExpress.getSpecialWidth(), nativeExpress.getSpecialHeight())//期望模板视图的宽高
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();
        // Each load creates a new loader and replaces the previous one.
        this.adNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
        this.adNative.loadNativeExpressAd(build, new NativeExpressLoadListener(this, nativeExpress, nativeExpressListener, context));
    }

    public boolean isAdReady() {
        return expressAd != null;
    }

    /**
     * Returns false without touching container when the group is null or no ad has loaded; true
     * only means a render was requested, and its outcome arrives later through
     * NativeExpressInteractionListener.
     */
    public boolean renderNativeExpress(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return false;
        }
        if (!isAdReady()) {
            return false;
        }
        this.container = viewGroup;
        expressAd.render();
        return true;
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
}
