/*
 * Callback interface for BSplash. Failures from load, timeout and show all arrive through onFail.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

/**
 * 开屏监听回调
 */
public interface BSplashListener {

    void onLoad(BAdInfo ad);

    void onShow();

    void onClick();

    void onClose();

    void onFail(AdError error);

    void onSkip();

    void onTimeOver();
}
