/*
 * Wraps an interstitial ad from the imported ad SDK. loadInterstitial checks the ad unit id and
 * context, builds a UnifiedInterstitialAD, configures its video and starts loading; its listener
 * forwards receive, open, click, close and failure events to the BaseHelper callbacks. show
 * displays the ad only when isReady reports a valid loaded ad. The single interstitialAD field is
 * shared by load, show and the listener; it is released before each load, on no-ad, on close and
 * on destroy.
 */
package com.ralbetec.jalnoren.ad.gdt.helper;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

/**
 * class desc：GDT插页广告帮助类
 */

public class GdtInterstitialHelper extends BaseHelper {
    /**
     * Null when nothing is loaded or after releaseAd, which makes isReady return false.
     */
    private UnifiedInterstitialAD interstitialAD;

    public GdtInterstitialHelper(Context context) {
        super(context);
    }

    /**
     * Nulling the field after close and destroy turns a repeated call into a no-op, so the
     * listener, a new load and destroy can each release without checking first.
     */
    private void releaseAd() {
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();

            interstitialAD = null;
        }
    }

    /**
     * Dereferences interstitialAD, so it must run after the constructor assigns it and before
     * loadAD so the options apply to this load; videos auto-play with sound.
     */
    private void configureVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .build();

        interstitialAD.setVideoOption(videoOption);
        // 设置最大视频时长，单位秒
        interstitialAD.setMaxVideoDuration(30);

        interstitialAD.setVideoPlayPolicy(1);
    }

    public void loadInterstitial(Context context, AdParam.Interstitial adParam, IAdListener.InterstitialListener listener) {
        super.load(adParam);

        // The previous ad is released even if the id check below then fails, leaving the helper
        // not ready.
        releaseAd();

        final String adId = adParam.getAdUnitId();
        // Only null is rejected here, and before callbackRequest, so the listener gets a failure
        // with no request event; an empty id passes on.
        if (adId == null) {
            int errorCode = 50001;
            callbackRequestFail(adParam, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
            return;
        }

        callbackRequest(adParam, listener);

        // Checked after callbackRequest because the ad constructor needs an Activity, so a plain
        // Context yields a request event followed by a failure.
        if (!(context instanceof Activity)) {
            int errorCode = 50007;
            callbackRequestFail(adParam, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
            return;
        }
        // 创建插屏广告
        interstitialAD = new UnifiedInterstitialAD((Activity) context, adId,
                new UnifiedInterstitialADListener() {

                    @Override
                    public void onADReceive() {
                        callbackInterstitialLoad(adParam, listener);
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // Released before the failure callback, so the listener already sees
                        // isReady as false.
                        releaseAd();
                        callbackRequestFail(adParam, listener, adError.getErrorCode(), adError.getErrorMsg());
                    }

                    @Override
                    public void onADOpened() {
                        callbackInterstitialShow(adParam, listener);
                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADClicked() {
                        callbackInterstitialClick(adParam, listener);
                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADClosed() {
                        // Released before reporting close, so isReady is false inside the close
                        // callback and a new load can start from there.
                        releaseAd();

                        callbackInterstitialClose(adParam, listener);
                    }

                    @Override
                    public void onRenderSuccess() {

                    }

                    @Override
                    public void onRenderFail() {
                        // A render failure is reported but the ad is kept, so isReady may still be
                        // true.
                        callbackRenderFail(adParam, listener, 50008,
                                CoreErrorCode.getErrorMessage(50008));
                    }
                });
        configureVideoOption();
        interstitialAD.loadAD();
    }

    /**
     * Returns false without showing for a null activity or an ad that is not ready; true only
     * means show was requested, and onADOpened reports the actual display.
     */
    public boolean show(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!isReady()) {
            return false;
        }
        interstitialAD.show(activity);
        return true;
    }

    public boolean isReady() {
        return interstitialAD != null && interstitialAD.isValid();
    }

    @Override
    public void destroy() {
        releaseAd();
    }
}
