/*
 * Declares native ads keyed by placementId: load them with config items and a callback, check
 * whether they are ready, then show them in a container with the views that close them.
 */
package com.jalnoren.plugins.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;

import java.util.List;

/**
 * 原生广告接口
 */
public interface IAdSDKNative {
    void loadNative(String placementId, List<AdConfigItemBean> adConfigItemBeans, IInterstitialCallback iInterstitialCallback);

    boolean isNativeLoaded(String placementId);

    void showNative(String placementId, ViewGroup container, List<View> closeViews);
}
