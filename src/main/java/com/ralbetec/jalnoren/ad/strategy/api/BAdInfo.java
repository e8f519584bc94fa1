/*
 * Pairs the ad unit that served a banner load with the first native bean it returned; BBanner
 * builds one in onLoad and hands it to BBannerListener.onLoad.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

/**
 * @描述: 暴露给外屏广告相关信息
 */
public class BAdInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AdPlacement.AdUnit mAdUnit;
    /**
     * Stays null when the one-argument constructor is used or the load returned no native beans.
     */
    private AdNativeBean mAdNativeBean;

    public BAdInfo(AdPlacement.AdUnit adUnit) {
        this.mAdUnit = adUnit;
    }

    public BAdInfo(AdPlacement.AdUnit adUnit,AdNativeBean adNativeBean) {
        this.mAdUnit = adUnit;
        this.mAdNativeBean = adNativeBean;
    }

    public AdNativeBean getAdNativeBean() {
        return mAdNativeBean;
    }

    public AdPlacement.AdUnit getAdUnit() {
        return mAdUnit;
    }

    public void setAdNativeBean(AdNativeBean adNativeBean) {
        this.mAdNativeBean = adNativeBean;
    }

    public void setAdUnit(AdPlacement.AdUnit adUnit) {
        this.mAdUnit = adUnit;
    }
}
