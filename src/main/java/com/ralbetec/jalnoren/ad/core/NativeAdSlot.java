/*
 * adList is the slot's only mutable state. updateAdList replaces it with the entries ThirdAdUtil
 * keeps for this position and loads at once. The plugin's close callback, and a show call before
 * the ad is ready, both call load again with that same list. The plugin tracks loaded state per
 * placementId.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.plugins.interfaces.IAdSDKNative;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.ThirdAdUtil;

import java.util.List;

/**
 * 一个原生广告位 (退屏、贴片): 通过 AdBase 插件加载, 展示在新建的容器里; 关闭后重新加载
 */
class NativeAdSlot {
    /**
     * label only prefixes log lines; position selects entries in getValidADList; placementId is
     * the key passed to the plugin.
     */
    private final String label;
    private final String position;
    private final String placementId;
    private List<AdConfigItemBean> adList;

    NativeAdSlot(String label, String position, String placementId) {
        this.label = label;
        this.position = position;
        this.placementId = placementId;
    }

    /**
     * Looks the plugin up on every call, so a missing plugin only logs here and makes the caller
     * return early.
     */
    private IAdSDKNative getAdSdk() {
        IAdSDKNative adSDKNative = (IAdSDKNative) PluginUtil.INSTANCE.getPlugin("AdBase");
        if (adSDKNative == null) {
            BBLogUtil.ad(label + ", AdBase插件不存在");
        }
        return adSDKNative;
    }

    void updateAdList(List<AdConfigItemBean> list) {
        adList = ThirdAdUtil.INSTANCE.getValidADList(label, position, list);
        load();
    }

    void load() {
        // Nothing to request when filtering left no entries.
        if (CollectionUtil.isEmpty(adList)) {
            return;
        }
        IAdSDKNative adSDKNative = getAdSdk();
        if (adSDKNative == null) {
            return;
        }
        adSDKNative.loadNative(placementId, adList, new IInterstitialCallback() {
            @Override
            public void loadSuccess(String str, String adPlacementId) {
                BBLogUtil.ad(label + ", 请求成功");
            }

            @Override
            public void loadFailure(String str, String msg) {
                BBLogUtil.ad(label + ", 失败：" + msg);
            }

            @Override
            public void sendClickCb(String str, String adPlacementId) {
            }

            @Override
            public void sendShowCb(String str, String adPlacementId) {
                BBLogUtil.ad(label + ", 展示成功");
            }

            @Override
            public void sendCloseCb(String str, String adPlacementId) {
                load();
            }

            @Override
            public void sendUmAdKey(String adPlacementId, String umAdKey) {
            }
        });
    }

    /**
     * 已加载时返回装着广告的 View, 否则发起加载并返回 null; 点击 closeViews 中的 View 关闭广告
     */
    View show(List<View> closeViews) {
        IAdSDKNative adSDKNative = getAdSdk();
        if (adSDKNative == null) {
            return null;
        }
        // Not ready yet: start a load and return null, so the caller gets an ad on a later call.
        if (!adSDKNative.isNativeLoaded(placementId)) {
            load();
            return null;
        }
        // Uses the current activity when there is one, otherwise the application context.
        FrameLayout container = new FrameLayout(App.get().getCurAct() != null ? App.get().getCurAct() : App.get());
        adSDKNative.showNative(placementId, container, closeViews);
        return container;
    }
}
