/*
 * Receives display events of a shown splash ad: show, click, skip, time over, close and render
 * failure.
 */
package com.ralbetec.jalnoren.ad.strategy.splash;

import com.ralbetec.jalnoren.ad.strategy.api.AdError;

public interface SplashInteractionCallback {
    void onClick();

    void onClose();

    void onFail(AdError error);

    void onShow();

    void onSkip();

    void onTimeOver();
}
