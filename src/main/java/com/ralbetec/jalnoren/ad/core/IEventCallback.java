/*
 * Callback that receives each ad slot event as an AdEventBean.
 */
package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdEventBean;

/**
 * 广告位事件回调
 */
public interface IEventCallback {
    void event(AdEventBean adEventBean);
}
