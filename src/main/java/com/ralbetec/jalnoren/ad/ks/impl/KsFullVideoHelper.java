/*
 * Loads and shows a full-screen video ad through KsAdSDK's load manager, passing its events to
 * BaseHelper's full-video callbacks. loadFullVideo stores the parameters and listener, parses the
 * ad unit id as the numeric position id and keeps the first ad of the result. showFullVideo then
 * attaches an interaction listener and plays that ad in the configured orientation. The stored ad
 * is the shared state: hasAd reports it, and releaseAd clears it on dismissal, skip, play end or
 * play error.
 */
package com.ralbetec.jalnoren.ad.ks.impl;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

import java.util.List;

/**
 * Description : 快手
 */
public class KsFullVideoHelper extends BaseHelper {

    /**
     * Set on every load and read later by showFullVideo and its interaction callbacks for
     * orientation and reporting.
     */
    private AdParam.FullVideo fullVideoParam;
    private IAdListener.FullVideoListener fullVideoListener;

    /**
     * Null until a non-empty load result arrives; cleared by releaseAd and destroy.
     */
    private KsFullScreenVideoAd fullVideoAd;

    public KsFullVideoHelper(Context context) {
        super(context);
    }

    /**
     * Only drops the reference; calling it repeatedly is harmless.
     */
    private void releaseAd() {
        if (fullVideoAd != null) {
            fullVideoAd = null;
        }
    }

    /**
     * The parameter named fullVideoAd shadows the field, so the load callback must write through
     * KsFullVideoHelper.this.
     */
    public void loadFullVideo(Context context, final AdParam.FullVideo fullVideoAd, final IAdListener.FullVideoListener listener) {
        super.load(fullVideoAd);
        String adUnitId = fullVideoAd.getAdUnitId();
        this.fullVideoParam = fullVideoAd;
        this.fullVideoListener = listener;
        // A null id fails before onRequest is reported; a non-numeric id such as "abc" fails after
        // it, while "12345" becomes position id 12345.
        if (adUnitId == null) {
            callbackRequestFail(fullVideoAd, listener, 50001,
                    CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(fullVideoAd, listener);
        // adUnitId must be a decimal long; otherwise the load fails with 50001.
        long posId;
        try {
            posId = Long.parseLong(adUnitId);
        } catch (NumberFormatException e) {
            callbackRequestFail(fullVideoAd, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        // orientation 1 is portrait, anything else is landscape (2)
        int orientation = fullVideoAd.getOrientation() == 1 ? 1 : 2;
        // The scene carries the same orientation that showFullVideo later uses for showLandscape.
        KsScene scene = new KsScene.Builder(posId)
                .screenOrientation(orientation) // 需在scene里进行横竖版设置
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                callbackRequestFail(fullVideoAd, listener, code, msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // The load callback fires before the ad is stored, so hasAd becomes true only
                // after callbackFullVideoLoad returns.
                if (list != null && list.size() > 0) {
                    callbackFullVideoLoad(fullVideoAd, listener);
                    KsFullVideoHelper.this.fullVideoAd = list.get(0);
                } else {
                    callbackRequestFail(fullVideoAd, listener, 50005,
                            CoreErrorCode.getErrorMessage(50005));
                }
            }

            // The request result count is ignored.
            @Override
            public void onRequestResult(int i) {
            }

        });
    }

    public boolean showFullVideo(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (!hasAd()) {
            return false;
        }
        // Orientation 1 gives showLandscape false; any other value, for example 2, gives true.
        boolean isVertical = fullVideoParam.getOrientation() == 1;
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(!isVertical)
                .build();
        // An ad the SDK reports as not enabled is dropped and the show fails, so a later hasAd is
        // false.
        if (fullVideoAd != null && fullVideoAd.isAdEnable()) {
            fullVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    callbackFullVideoClick(fullVideoParam, fullVideoListener);
                }

                @Override
                public void onPageDismiss() {
                    releaseAd();
                    callbackFullVideoClose(fullVideoParam, fullVideoListener);
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    releaseAd();
                    // The SDK's extra code becomes the message string, for example extra 3 gives
                    // "3".
                    callbackRenderFail(fullVideoParam, fullVideoListener, code, extra + "");
                }

                @Override
                public void onVideoPlayStart() {
                }

                @Override
                public void onVideoPlayEnd() {
                    // Play end only frees the ad; close is reported from onPageDismiss.
                    releaseAd();
                }

                @Override
                public void onSkippedVideo() {
                    releaseAd();
                    callbackFullVideoSkip(fullVideoParam, fullVideoListener);
                }
            });
        } else {
            releaseAd();
            return false;
        }
        // The listener is attached before playback starts so it receives the first events.
        fullVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
        return true;
    }

    public boolean hasAd() {
        return fullVideoAd != null;
    }

    @Override
    public void destroy() {
        // Drops the ad without any SDK call, leaving the stored parameters and listener in place.
        fullVideoAd = null;
    }
}
