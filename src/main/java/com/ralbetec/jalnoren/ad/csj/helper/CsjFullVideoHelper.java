/*
 * Loads and shows a full-screen video ad through the ad SDK, and keeps the loaded ad on the helper
 * so the show and ready checks can read it. loadFullVideo checks the unit id and reports the
 * request through BaseHelper. It then builds an AdSlot and hands the SDK a FullVideoLoadListener,
 * which stores the ad in fullVideoAd; the interaction listener clears that field again on close or
 * skip. Callers wait for the load callback before calling showFullVideo, which returns false while
 * no ad is held.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

/**分装的穿山甲全屏视频帮助类，直接使用
 *
 */
public class CsjFullVideoHelper extends BaseHelper {
    /**
     * Recreated from the application context on every load and dropped by destroy.
     */
    private TTAdNative adNative;
    /**
     * Package-private so FullVideoLoadListener can set it and FullVideoInteractionListener can
     * clear it; whether it is null is the helper's whole readiness state.
     */
    TTFullScreenVideoAd fullVideoAd;

    public CsjFullVideoHelper(Context context) {
        super(context);
    }

    final void clearFullVideoAd() {
        if (this.fullVideoAd != null) {
            this.fullVideoAd = null;
        }
    }

    public void loadFullVideo(Context context, AdParam.FullVideo fullVideo, IAdListener.FullVideoListener fullVideoListener) {
        fullVideo.getAdProviderType();
        String adUnitId = fullVideo.getAdUnitId();
        if (adUnitId == null) {
            // A null unit id fails before callbackRequest is reached, so no request is reported
            // for it.
            callbackRequestFail(fullVideo, fullVideoListener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(fullVideo, fullVideoListener);
        // Any orientation other than 1 maps to 2; for example, an orientation of 0 builds the slot
        // with 2.
        int i = 2;
        if (fullVideo.getOrientation() == 1) {
            i = 1;
        }
        AdSlot build = new AdSlot.Builder().setCodeId(adUnitId).setSupportDeepLink(true).setOrientation(i).build();
        // The application context keeps the SDK loader from holding the caller's context, such as
        // an Activity.
        this.adNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
        this.adNative.loadFullScreenVideoAd(build, new FullVideoLoadListener(this, fullVideo, fullVideoListener));
    }

    public boolean showFullVideo(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!isAdReady()) {
            return false;
        }
        // The ad stays held after showing until the SDK reports a close or skip.
        this.fullVideoAd.showFullScreenVideoAd(activity);
        return true;
    }

    public boolean isAdReady() {
        return this.fullVideoAd != null;
    }

    @Override
    public void destroy() {
        clearFullVideoAd();
        this.adNative = null;
    }
}
