/*
 * Host callbacks that BBanner forwards banner load, show, click, close and failure events to.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

public interface BBannerListener {
    void onLoad(BAdInfo adInfo);
    void onShow();
    void onClick();
    void onClose();
    void onFail(AdError error);
}
