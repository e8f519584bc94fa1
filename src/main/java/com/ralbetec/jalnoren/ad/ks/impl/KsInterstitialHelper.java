/*
 * Loads and shows an interstitial ad through KsAdSDK, mapping its load and interaction events onto
 * BaseHelper's interstitial callbacks. loadInterstitial parses the ad unit id as a numeric
 * position id and stores the first ad returned. showInterstitial attaches an interaction listener
 * and shows that ad with video sound on. The stored ad links the two: hasAd checks it, and
 * releaseAd clears it on close, dismissal, skip, play end or play error.
 */
package com.ralbetec.jalnoren.ad.ks.impl;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

import java.util.List;

/**
 * Description : 快手插屏
 */
public class KsInterstitialHelper extends BaseHelper {

    /**
     * Kept from the latest load so the interaction callbacks created in showInterstitial can
     * report against them.
     */
    private AdParam.Interstitial interstitialParam;
    private IAdListener.InterstitialListener interstitialListener;

    /**
     * Null until a non-empty load result arrives; cleared by releaseAd and destroy.
     */
    private KsInterstitialAd interstitialAd;

    public KsInterstitialHelper(Context context) {
        super(context);
    }

    private void releaseAd() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * The parameter named interstitialAd shadows the field, hence the KsInterstitialHelper.this
     * write in the load callback.
     */
    public void loadInterstitial(Context context, final AdParam.Interstitial interstitialAd, final IAdListener.InterstitialListener listener) {
        super.load(interstitialAd);
        String adUnitId = interstitialAd.getAdUnitId();
        this.interstitialParam = interstitialAd;
        this.interstitialListener = listener;
        // A null id fails with 50001 before onRequest; a non-numeric id fails with the same code
        // after it.
        if (adUnitId == null) {
            callbackRequestFail(interstitialAd, listener, 50001,
                    CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(interstitialAd, listener);
        // adUnitId must be a decimal long; otherwise the load fails with 50001.
        long posId;
        try {
            posId = Long.parseLong(adUnitId);
        } catch (NumberFormatException e) {
            callbackRequestFail(interstitialAd, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        // Unlike the full-video scene, no orientation is set here.
        KsScene scene = new KsScene.Builder(posId)
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                callbackRequestFail(interstitialAd, listener, code, msg);
            }

            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // The load is reported before the ad is stored, so hasAd is still false inside
                // callbackInterstitialLoad.
                if (list != null && list.size() > 0) {
                    callbackInterstitialLoad(interstitialAd, listener);
                    KsInterstitialHelper.this.interstitialAd = list.get(0);
                } else {
                    callbackRequestFail(interstitialAd, listener, 50005,
                            CoreErrorCode.getErrorMessage(50005));
                }
            }
        });
    }

    public boolean showInterstitial(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!hasAd()) {
            return false;
        }
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .videoSoundEnable(true)//设置视频播放是否有声音
                .build();
        // The listener is attached before showInterstitialAd so playback events reach it.
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                callbackInterstitialClick(interstitialParam, interstitialListener);
            }

            // Closing only frees the ad; the close callback is sent from onPageDismiss, and
            // releasing twice is harmless.
            @Override
            public void onAdClosed() {
                releaseAd();
            }

            @Override
            public void onAdShow() {
                // The show callback comes only from the SDK's onAdShow, not from showInterstitial
                // returning true.
                callbackInterstitialShow(interstitialParam, interstitialListener);
            }

            @Override
            public void onPageDismiss() {
                releaseAd();
                callbackInterstitialClose(interstitialParam, interstitialListener);
            }

            @Override
            public void onSkippedAd() {
                // Skip and play end free the ad without reporting anything to the listener.
                releaseAd();
            }

            @Override
            public void onVideoPlayEnd() {
                releaseAd();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                releaseAd();
                // The SDK's extra code becomes the message, for example extra 3 gives "3".
                callbackRenderFail(interstitialParam, interstitialListener, code, extra + "");
            }

            @Override
            public void onVideoPlayStart() {

            }
        });
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);
        return true;
    }

    public boolean hasAd() {
        return interstitialAd != null;
    }

    @Override
    public void destroy() {
        // Drops the ad without any SDK call; parameters and listener stay set.
        interstitialAd = null;
    }
}
