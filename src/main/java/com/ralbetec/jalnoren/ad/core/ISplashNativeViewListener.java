/*
 * Native view listener for self-rendered splash ads, adding skip and countdown-finished callbacks.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * 自渲染开屏的回调，在原生回调之外增加跳过与倒计时结束
 */
public interface ISplashNativeViewListener extends IBaseNativeViewListener {
    void onSkip();

    void onTimeOver();
}
