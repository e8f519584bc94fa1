// Stand-in for the Baidu mobads SDK's RewardVideoAd: loads from the placement and shows a plain video
// screen over the current activity; the play completes and grants the reward once the video has run.
package com.baidu.mobads.sdk.api;

import adsdkstub.StubAds;

import android.app.Activity;
import android.content.Context;

public class RewardVideoAd {
    private final Context context;
    private final String placeId;
    private final RewardVideoAdListener listener;
    private boolean loaded;
    private boolean played;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
        StubAds.track(context);
    }

    public void load() {
        StubAds.post(new Runnable() {
            public void run() {
                if (!StubAds.fills(placeId)) {
                    listener.onAdFailed("no fill");
                    return;
                }
                loaded = true;
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : StubAds.topActivity;
        // The reward is always verified true once the video runs, and onAdSkip is never called,
        // while the Baidu SDK reports a skip through onAdSkip.
        if (!loaded || !StubAds.video(activity, "Baidu reward video " + placeId, new Runnable() {
            public void run() { listener.onAdClick(); }
        }, new Runnable() {
            public void run() {
                played = true;
                listener.playCompletion();
                listener.onRewardVerify(true);
            }
        }, new Runnable() {
            public void run() { listener.onAdClose(played ? 1f : 0f); }
        })) {
            return;
        }
        loaded = false;
        played = false;
        listener.onAdShow();
    }

    public interface RewardVideoAdListener {
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdShow();
        void onAdClick();
        void onAdClose(float progress);
        void onAdFailed(String reason);
        void onAdSkip(float progress);
        void onAdLoaded();
        void onRewardVerify(boolean verify);
    }
}
