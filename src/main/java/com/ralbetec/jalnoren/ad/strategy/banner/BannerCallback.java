/*
 * Receives display events for a shown banner: show, click, close and render failures.
 */
package com.ralbetec.jalnoren.ad.strategy.banner;

import com.ralbetec.jalnoren.ad.strategy.api.AdError;

/**
 * banner回调
 */
public interface BannerCallback {
    public abstract void onShow();

    public abstract void onClick();

    public abstract void onClose();

    public abstract void onFail(AdError error);
}
