// Stand-in for the Baidu mobads SDK's FullScreenVideoAd: loads from the placement and shows a plain video
// screen over the current activity.
package com.baidu.mobads.sdk.api;

import adsdkstub.StubAds;

import android.app.Activity;
import android.content.Context;

public class FullScreenVideoAd {
    private final Context context;
    private final String placeId;
    private final FullScreenVideoAdListener listener;
    private boolean loaded;

    public FullScreenVideoAd(Context context, String placeId, FullScreenVideoAdListener listener) {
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
        // Closing always reports a finished play with progress 1, and onAdSkip is never called,
        // while the Baidu SDK reports a skip through onAdSkip.
        if (!loaded || !StubAds.overlay(activity, "Baidu full video " + placeId, new Runnable() {
            public void run() { listener.onAdClick(); }
        }, new Runnable() {
            public void run() {
                listener.playCompletion();
                listener.onAdClose(1f);
            }
        })) {
            return;
        }
        loaded = false;
        listener.onAdShow();
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();
        void onAdLoaded();
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdClick();
        void onAdFailed(String reason);
        void onAdClose(float progress);
        void onAdSkip(float progress);
    }
}
