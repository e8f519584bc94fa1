// Stand-in for the Tencent GDT ad SDK's UnifiedInterstitialAD (interstitial and full-screen): loads from
// the slot id and shows a plain ad over the given activity.
package com.qq.e.ads.interstitial2;

import adsdkstub.StubAds;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

/**
 * This stub ignores setVideoOption, setMaxVideoDuration and setVideoPlayPolicy, while the Tencent
 * GDT SDK uses them to configure how the interstitial's video plays.
 */
public class UnifiedInterstitialAD {
    private final String slotId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;
    private boolean closed;

    public UnifiedInterstitialAD(Activity activity, String slotId, UnifiedInterstitialADListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    private void load() {
        StubAds.post(new Runnable() {
            public void run() {
                if (!StubAds.fills(slotId)) {
                    listener.onNoAD(new AdError(5004, "no fill"));
                    return;
                }
                valid = true;
                listener.onADReceive();
                listener.onRenderSuccess();
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void show(Activity activity) {
        showOver(activity, "GDT interstitial ");
    }

    public void showFullScreenAD(Activity activity) {
        showOver(activity, "GDT full screen ");
    }

    private void showOver(Activity activity, String label) {
        if (!valid || !StubAds.overlay(activity, label + slotId, new Runnable() {
            public void run() { listener.onADClicked(); }
        }, new Runnable() {
            public void run() {
                if (!closed) {
                    closed = true;
                    listener.onADClosed();
                }
            }
        })) {
            return;
        }
        valid = false;
        closed = false;
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        valid = false;
    }

    public void destroy() {
        valid = false;
    }
}
