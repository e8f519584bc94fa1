/*
 * Callbacks for a native interstitial ad: load success or failure, then show, click and close,
 * each tagged with the caller's tag and placement ID.
 */
package com.jalnoren.interfaces;

/**
 * 插屏(原生)广告回调
 */
public interface IInterstitialCallback {
    void loadSuccess(String tag, String adPlacementId);

    void loadFailure(String tag, String msg);

    void sendShowCb(String tag, String adPlacementId);

    void sendClickCb(String tag, String adPlacementId);

    void sendCloseCb(String tag, String adPlacementId);

    void sendUmAdKey(String adPlacementId, String umAdKey);
}
