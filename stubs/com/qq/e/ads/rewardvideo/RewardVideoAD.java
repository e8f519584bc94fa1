// Stand-in for the Tencent GDT ad SDK's RewardVideoAD: loads from the code id and shows a plain video
// screen over the given activity; the video completes and grants the reward once it has run.
package com.qq.e.ads.rewardvideo;

import adsdkstub.StubAds;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final String codeId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String codeId, RewardVideoADListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    public void loadAD() {
        StubAds.post(new Runnable() {
            public void run() {
                if (!StubAds.fills(codeId)) {
                    listener.onError(new AdError(5004, "no fill"));
                    return;
                }
                loaded = true;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        if (!loaded || shown || !StubAds.video(activity, "GDT reward video " + codeId, new Runnable() {
            public void run() { listener.onADClick(); }
        }, new Runnable() {
            public void run() {
                listener.onVideoComplete();
                listener.onReward(new HashMap<String, Object>());
            }
        }, new Runnable() {
            public void run() { listener.onADClose(); }
        })) {
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
    }
}
