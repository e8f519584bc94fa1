/*
 * Keeps one native ad per string tag, loading it through BNative and showing it later inside a
 * container view. load() builds a BNative for the tag with a fixed size and, for two tags, a
 * dedicated render view, then registers a listener. On success the listener records the ad info,
 * the first native bean, the matching config item and a tip resource id under that tag. show()
 * draws only once both the BNative and its bean are stored and an activity is current, so load()
 * and a successful onLoad must come first. All state lives in five tag-keyed maps on a shared
 * instance, and each ad event is relayed to an optional callback.
 */
package com.jalnoren.plugin.adbase;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.plugin.adbase.shutdown.ShutdownNativeRenderView;
import com.jalnoren.plugin.adbase.videopatch.render.VideoPatchNativeRenderView;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 原生广告帮助类
 */
public class NativeHelper {

    /**
     * Filled by load() as soon as it runs, before any ad arrives; isLoaded() and show() look the
     * tag up here.
     */
    private Map<String, BNative> mNativeMap;
    /**
     * Within this class, this map and the three below are written only in onLoad, so a tag has
     * entries in them only after a successful load; a later load() does not clear them.
     */
    private Map<String, BAdInfo> mAdInfoMap;
    private Map<String, AdNativeBean> mAdNativeBeanMap;
    private Map<String, AdConfigItemBean> mAdConfigBeanMap;
    private Map<String, Integer> mResIdMap;

    /**
     * The JVM initializes this holder, and so creates the shared instance, on the first
     * getInstance() call.
     */
    private static class SingletonHolder {
        private static NativeHelper instance = new NativeHelper();
    }

    public static NativeHelper getInstance() {
        return NativeHelper.SingletonHolder.instance;
    }

    /**
     * The constructor is public, so instances besides the shared one can exist, each with its own
     * empty maps.
     */
    public NativeHelper() {
        mNativeMap = new HashMap<>();
        mAdInfoMap = new HashMap<>();
        mAdNativeBeanMap = new HashMap<>();
        mAdConfigBeanMap = new HashMap<>();
        mResIdMap = new HashMap<>();
    }

    /**
     * "Videopatch" and "ExitApp" have their own render views; other tags return null and the
     * default view is used.
     */
    private BaseNativeView getNativeRenderView(String tag) {
        BaseNativeView adNativeView = null;
        switch (tag) {
            case "Videopatch":
                adNativeView = new VideoPatchNativeRenderView();
                break;
            case "ExitApp":
                adNativeView = new ShutdownNativeRenderView();
                break;
        }
        return adNativeView;
    }

    /**
     * Sizes are given in pixels and converted with UIUtil.px2Dip; "Interstitial" uses the same
     * 1240 by 692 as "Videopatch", "ExitApp" is square at 1000, and any other tag yields null.
     */
    private Pair<Integer, Integer> getWidthAndHeigth(String tag) {
        Pair<Integer, Integer> widthAndHeight = null;
        switch (tag) {
            case "Videopatch":
                widthAndHeight = new Pair<>(UIUtil.px2Dip(1240), UIUtil.px2Dip(692));
                break;
            case "ExitApp":
                widthAndHeight = new Pair<>(UIUtil.px2Dip(1000), UIUtil.px2Dip(1000));
                break;
            case "Interstitial":
                widthAndHeight = new Pair<>(UIUtil.px2Dip(1240), UIUtil.px2Dip(692));
                break;
        }
        return widthAndHeight;
    }

    public void addLog(String log) {
        BBLogUtil.i("PluginAdBase", log);
    }

    /**
     * Getters hand out the live maps, so changes made by callers affect what isLoaded() and show()
     * see.
     */
    public Map<String, AdConfigItemBean> getAdConfigBeanMap() {
        return mAdConfigBeanMap;
    }

    public Map<String, AdNativeBean> getAdNativeBeanMap() {
        return mAdNativeBeanMap;
    }

    public Map<String, BNative> getNativeMap() {
        return mNativeMap;
    }

    public Map<String, Integer> getResIdMap() {
        return mResIdMap;
    }

    /**
     * Returns false for a tag load() never ran for; otherwise the stored BNative decides, and it
     * is stored from the moment load() starts.
     */
    public boolean isLoaded(String adTag) {
        if (!mNativeMap.containsKey(adTag)) {
            return false;
        }
        BNative bNative = mNativeMap.get(adTag);
        return bNative.isLoaded();
    }

    public void load(String adTag, List<AdConfigItemBean> list, IInterstitialCallback interstitialCallback) {
        // Without a current activity nothing loads; the slot loads again when it is shown.
        Activity activity = App.get().curActivity;
        if (null == activity) {
            return;
        }
        // The placement is built from the given config list for this tag, with a fixed argument of
        // 5.
        AdPlacement nativeAdPlacement = AdDataHelper.getInstance().convertAdConfigItemBeanToAdPlacement(adTag, list, 5);
        BNative mNative = new BNative(activity);
        // Stored before the request starts, so a second load() for the same tag replaces the
        // earlier BNative while the onLoad maps keep the previous result until the new one
        // arrives.
        mNativeMap.put(adTag, mNative);
        AdParam.Native adParam = new AdParam.Native();
        // For example, "Videopatch" sets width px2Dip(1240) and height px2Dip(692) on the param.
        Pair<Integer, Integer> widthAndHeigth = getWidthAndHeigth(adTag);
        ((AdParam.Native) adParam).setWidth(widthAndHeigth.first);
        ((AdParam.Native) adParam).setHeight(widthAndHeigth.second);
        BaseNativeView nativeRenderView = getNativeRenderView(adTag);
        if (nativeRenderView != null) {
            ((AdParam.Native) adParam).setDefaultBaseNativeView(nativeRenderView);
        }
        mNative.setParam(adParam);
        mNative.setPlacementId(adTag);
        mNative.setAdPlacement(nativeAdPlacement);
        // The listener captures adTag, nativeRenderView and interstitialCallback from this call,
        // so each load's events write under its own tag.
        mNative.setListener(new BNativeListener(){
            @Override
            public void onFail(AdError error) {
                addLog("onFail");
                // A failure with a null error is logged but not passed to the callback.
                if (interstitialCallback != null && error != null) {
                    interstitialCallback.loadFailure("",
                            error.getCode() + " " + error.getDesc());
                }

            }

            @Override
            public void onLoad(BAdInfo info, List<AdNativeBean> list) {
                addLog("onLoad");
                // The info is stored even when it is null.
                mAdInfoMap.put(adTag, info);
                // Only the first native bean is kept; a null or empty list leaves any earlier bean
                // for this tag in place, and show() needs one to be present.
                if (list != null && !list.isEmpty()) {
                    mAdNativeBeanMap.put(adTag, list.get(0));
                }
                if (info != null && info.getAdUnit() != null) {
                    AdConfigItemBean adConfigBean = AdDataHelper.getInstance().getAdConfigItemBeanByAdUnit(info.getAdUnit());
                    // The tip resource is chosen by the provider type of the ad unit that filled.
                    int resId = AdDataHelper.getInstance().getAdTipRes(info.getAdUnit().getAdProviderType());
                    mAdConfigBeanMap.put(adTag, adConfigBean);
                    mResIdMap.put(adTag, resId);
                    // The video-patch and exit render views need the config bean; the view was
                    // created once per load() call and is shared with this listener.
                    if (nativeRenderView instanceof VideoPatchNativeRenderView) {
                        ((VideoPatchNativeRenderView) nativeRenderView).setMAdConfigItemBean(adConfigBean);
                    } else if (nativeRenderView instanceof ShutdownNativeRenderView) {
                        ((ShutdownNativeRenderView) nativeRenderView).setMAdConfigItemBean(adConfigBean);
                    }
                }
                // loadSuccess is sent whether or not a bean or config item was stored above.
                if (interstitialCallback != null) {
                    interstitialCallback.loadSuccess("", "");
                }
            }

            @Override
            public void onShow() {
                addLog("onShow");
                if (interstitialCallback != null) {
                    interstitialCallback.sendShowCb("", "");
                }
            }

            @Override
            public void onClick() {
                addLog("onClick");
                if (interstitialCallback != null) {
                    interstitialCallback.sendClickCb("", "");
                }
            }

            @Override
            public void onClose() {
                addLog("onClose");
                if (interstitialCallback != null) {
                    interstitialCallback.sendCloseCb("", "");
                }
            }
        });
        // Sent once per load() call, before the request starts.
        if (interstitialCallback != null) {
            interstitialCallback.sendUmAdKey("", "");
        }
        mNative.load();
    }

    public void show(String adTag, ViewGroup fragmentContainerView, List<View> closeViews) {
        // Nothing is drawn unless load() ran for this tag, onLoad stored a bean, and an activity
        // is current.
        if (mNativeMap.containsKey(adTag) && mAdNativeBeanMap.containsKey(adTag) && App.get().curActivity != null) {
            BNative bNative = mNativeMap.get(adTag);
            // The exit ad's close views close it through its render view.
            BaseNativeView renderView = bNative.getParam().getDefaultBaseNativeView();
            if (renderView instanceof ShutdownNativeRenderView) {
                ((ShutdownNativeRenderView) renderView).setCloseViewList(closeViews);
            }
            // Draws the stored bean into the given container on the current activity.
            bNative.show(App.get().curActivity, fragmentContainerView, mAdNativeBeanMap.get(adTag));
        }
    }
}
