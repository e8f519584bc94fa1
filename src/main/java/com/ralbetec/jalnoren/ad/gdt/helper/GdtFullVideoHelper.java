/*
 * Loads and shows a GDT full-screen interstitial video ad, mapping its listener events onto the
 * base helper's full-video callbacks. loadFullVideo releases any earlier ad, checks the slot id,
 * then builds the ad for an Activity, applies video options and starts the load. showFullVideo
 * plays it only while the ad reports itself valid. The single ad field is released on destroy, on
 * a failed request and when the ad closes, so each show needs a fresh load.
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
 * 腾讯全屏视频广告帮助类
 */
public class GdtFullVideoHelper extends BaseHelper {
    /**
     * Non-null only from a load that was given an Activity until the next release.
     */
    private UnifiedInterstitialAD interstitialAd;

    public GdtFullVideoHelper(Context activity) {
        super(activity);
    }

    @Override
    public void destroy() {
        releaseAd();
    }

    /**
     * 释放内部广告引用
     */
    private void releaseAd() {
        // Closes and destroys the ad before dropping the reference. The null check lets destroy, a
        // new load, and the no-ad and close callbacks each call this without repeating the
        // release.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * 广告是否有效
     *
     * @return true表示广告有效，广告可用
     */
    public boolean isAdValid() {
        // Needs both a live reference and the SDK's own isValid, so an ad that was released or is
        // no longer valid returns false.
        return interstitialAd != null && interstitialAd.isValid();
    }

    /**
     * Must run after interstitialAd is assigned and before loading starts, since it dereferences
     * the field.
     */
    private void configureVideo() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(false) // 视频自动播放时背景音乐是否播放：false->播放
                .build();
        interstitialAd.setVideoOption(videoOption);
        interstitialAd.setMaxVideoDuration(30); // 设置视频时间上限为30s
        interstitialAd.setVideoPlayPolicy(1);
    }

    /**
     * 加载全屏视频广告
     *
     * @param activity 需为Activity，否则加载失败
     */
    public void loadFullVideo(Context activity, AdParam.FullVideo fullVideoParam, IAdListener.FullVideoListener listener) {
        super.load(fullVideoParam);

        //每次广告加载都释放原有引用
        releaseAd();
        String slotId = fullVideoParam.getAdUnitId();

        // Unlike the banner, no container is checked; only a null slot id fails, with 50001.
        if (slotId == null) {
            callbackRequestFail(fullVideoParam, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(fullVideoParam, listener);
        if (activity instanceof Activity) {
            interstitialAd = new UnifiedInterstitialAD(((Activity) activity), slotId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    callbackFullVideoLoad(fullVideoParam, listener);
                }

                @Override
                public void onVideoCached() {
                    callbackFullVideoCached(fullVideoParam, listener);
                }

                // The ad is released before the failure is reported, so isAdValid is already false
                // when the listener hears of it.
                @Override
                public void onNoAD(AdError adError) {
                    releaseAd();
                    callbackRequestFail(fullVideoParam, listener, adError.getErrorCode(), adError.getErrorMsg());
                }

                @Override
                public void onADOpened() {
                    callbackFullVideoShow(fullVideoParam, listener);
                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADClicked() {
                    callbackFullVideoClick(fullVideoParam, listener);
                }

                @Override
                public void onADLeftApplication() {

                }

                // Releasing here means a second showFullVideo after close returns false until
                // loadFullVideo runs again.
                @Override
                public void onADClosed() {
                    releaseAd();
                    callbackFullVideoClose(fullVideoParam, listener);
                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {
                    // onRenderFail carries no error details, so the fixed code 50008 is reported
                    // instead.
                    callbackRenderFail(fullVideoParam, listener, 50008, CoreErrorCode.getErrorMessage(50008));
                }
            });
            configureVideo();
            interstitialAd.loadFullScreenAD();
        } else {
            callbackRequestFail(fullVideoParam, listener, 50007, CoreErrorCode.getErrorMessage(50007));
        }
    }

    /**
     * 显示全屏视频广告，广告无效时返回false
     */
    public boolean showFullVideo(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!isAdValid()) {
            return false;
        }
        // The ad is shown on the Activity passed here, which need not be the one used to load it.
        interstitialAd.showFullScreenAD(activity);
        return true;
    }
}
