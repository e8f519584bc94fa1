package com.jalnoren.ad;

/**
 * 开屏广告动作回调
 */
public abstract class BBADSplashActionListener {
    /**
     * 广告关闭
     */
    public abstract void onADDismiss();

    /**
     * 广告点击
     */
    public abstract void onADClick();

    /**
     * 跳过
     */
    public abstract void onADPass();

    /**
     * 展示失败
     */
    public abstract void onADError(String msg);
}
