/*
 * Loads and shows interstitial ads through the "AdBase" plugin. updateAdList filters the config
 * list and starts a load at position "1"; loadInterstitial checks canShowInterstitial and asks the
 * plugin to load with a callback whose loadSuccess stores currentConfig, which isInterstitialReady
 * and showInterstitial both need non-null. showInterstitial enforces a minimum interval with the
 * Once tag "AD_DOMESTIC_INTERSTITIAL" and then launches NativeInterstitialActivity on the UI
 * thread. Closing the ad clears currentConfig and starts the next load, so load, show and close
 * form a repeating cycle over the shared adList and currentConfig.
 */
package com.ralbetec.jalnoren.ad.core;

import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.plugin.adbase.NativeHelper;
import com.jalnoren.plugin.adbase.interstitial.NativeInterstitialActivity;
import com.jalnoren.plugins.interfaces.IAdSDKNative;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.ThirdAdUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

public class InterstitialManager {

    /**
     * Used both as the log prefix and as the label passed to ThirdAdUtil.getValidADList.
     */
    private static final String TAG = "插屏";

    private static final class Holder {
        private static final InterstitialManager instance = new InterstitialManager();
    }

    public static InterstitialManager getInstance() {
        return Holder.instance;
    }

    private InterstitialManager() {

    }

    /**************变量**************/

    // 广告数据
    private List<AdConfigItemBean> adList = null;

    /**************函数**************/

    // 获取广告sdk
    private IAdSDKNative getAdSdk() {
        // Looked up on every call; when the plugin is absent it returns null after logging, and
        // every caller then stops without loading or showing.
        IAdSDKNative adSDKNative = (IAdSDKNative) PluginUtil.INSTANCE.getPlugin("AdBase");
        if (adSDKNative == null) {
            logInfo("AdBase插件不存在");
        }
        return adSDKNative;
    }

    // 对外提供的更新数据的函数
    public void updateAdList(List<AdConfigItemBean> adList) {
        // In vertical screen mode the stored list is left as it was and no load starts.
        if (App.get().isScreenVertical) {
            return;
        }
        List<AdConfigItemBean> newAdList = ThirdAdUtil.INSTANCE.getValidADList(TAG, "21", adList);
        this.adList = newAdList;
        // adList is replaced even when the filtered result is empty, so later loadInterstitial
        // calls do nothing until a non-empty list arrives.
        if (CollectionUtil.isEmpty(this.adList)) {
            return;
        }
        // 触发一次加载
        loadInterstitial(String.valueOf(1));
    }

    // 加载插屏
    public void loadInterstitial(String adPosition) {
        if (CollectionUtil.isEmpty(adList)) {
            return;
        }

        // 检查广告是否可以展示
        if (!canShowInterstitial(adPosition)) {
            return;
        }

        // 获取广告sdk
        IAdSDKNative adSDKNative = getAdSdk();
        if (adSDKNative == null) {
            return;
        }

        // The callback captures adPosition, so the reload after the ad closes uses the same
        // position.
        adSDKNative.loadNative("Interstitial", adList, createCallback(adPosition));
    }

    // 查询插屏是否加载
    public boolean isInterstitialReady() {
        // Ready only between a successful load and the ad closing.
        if (currentConfig == null) {
            return false;
        }
        // 如果小于0，则不判断间隔
        if (currentConfig.getShowIntervalInt() >= 0 && Once.beenDone(TimeUnit.SECONDS, currentConfig.getShowIntervalInt(), "AD_DOMESTIC_INTERSTITIAL")) {
            // Once.beenDone is true when the tag was marked within the last interval seconds; with
            // interval 60 and the last show 30 seconds ago, this returns false.
            return false;
        }
        IAdSDKNative adSDKNative = getAdSdk();
        if (adSDKNative == null) {
            return false;
        }

        return adSDKNative.isNativeLoaded("Interstitial");
    }

    /**
     * Set by loadSuccess and cleared by sendCloseCb; both showInterstitial and isInterstitialReady
     * read its interval.
     */
    private AdConfigItemBean currentConfig = null;

    // 创建广告回调
    private IInterstitialCallback createCallback(String adPosition) {
        return new IInterstitialCallback() {
            @Override
            public void loadSuccess(String str, String adPlacementId) {
                logInfo("请求成功");
                // The config is looked up under the "Interstitial" key in NativeHelper's map, and
                // the cast expects an AdConfigItemBean there.
                currentConfig = (AdConfigItemBean) NativeHelper.getInstance().getAdConfigBeanMap().get("Interstitial");
            }

            @Override
            public void loadFailure(String str, String msg) {
                // A failure only logs; there is no retry and currentConfig keeps its previous
                // value.
                logInfo("失败：" + msg);

            }

            @Override
            public void sendClickCb(String str, String adPlacementId) {//点击方法
            }

            @Override
            public void sendShowCb(String str, String adPlacementId) {
                logInfo("展示成功");
            }

            @Override
            public void sendCloseCb(String str, String adPlacementId) {
                AiolosAnalysisManager.getInstance().recordEvent("33cbd837-3bc9-4db7-bd38-c694d4d7db72", "点击");
                // Clearing it blocks showInterstitial until the next load succeeds, and the reload
                // starts at once.
                currentConfig = null;
                loadInterstitial(adPosition);
            }

            @Override
            public void sendUmAdKey(String adPlacementId, String umAdKey) {
            }
        };
    }

    // 设置广告数据
    public void setAdList(List<AdConfigItemBean> adList) {
        // Unlike updateAdList, this stores the list without filtering and without starting a load.
        this.adList = adList;
    }

    // 是否可以展示的判断
    private boolean canShowInterstitial(String position) {
        // 判断广告位是否开启
        if (!AdSwitchConfig.isPositionEnabled()) {
            logInfo("不展示，因为广告位置开关为关");
            return false;
        }
        // 判断网络情况是否达标
        if (!BusinessAdUtil.isRightNet4ThirdAd() && !TextUtils.equals(position, "1")) {
            logInfo("不展示，因为网络情况不符合开关控制");
            return false;
        }
        // 付费
        if (BBPayHelper.INSTANCE.isPaid()) {
            logInfo("不展示，因为是vip");
            return false;
        }
        return true;
    }

    // 展示插屏
    public void showInterstitial(String adPosition) {
        // Nothing is shown until a load has succeeded since the last close.
        if (currentConfig == null) {
            return;
        }
        // 展示前再去判断一次状态
        if (!canShowInterstitial(adPosition)) {
            return;
        }

        try {
            IAdSDKNative adSDKNative = getAdSdk();
            if (adSDKNative == null) {
                return;
            }
            if (adSDKNative.isNativeLoaded("Interstitial")) {
                // 如果小于0，则不判断间隔
                if (currentConfig.getShowIntervalInt() >= 0) {
                    // The tag is marked when the show is requested, so the interval counts from
                    // here: with interval 30 and a show at t=0, a call at t=20 returns and one at
                    // t=31 shows and marks again. A negative interval skips both the check and the
                    // mark.
                    if (Once.beenDone(TimeUnit.SECONDS, currentConfig.getShowIntervalInt(), "AD_DOMESTIC_INTERSTITIAL")) {
                        return;
                    } else {
                        Once.markDone("AD_DOMESTIC_INTERSTITIAL");
                    }
                }
                //展示插屏
                UIUtil.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        // Started from the application context, which Android allows only with
                        // FLAG_ACTIVITY_NEW_TASK.
                        Intent intent = new Intent(App.get(), NativeInterstitialActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UIUtil.startActivityForResult(intent);
                    }
                });
            } else {
                // If the ad is not loaded yet, this call shows nothing and starts a load instead.
                loadInterstitial(adPosition);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed show does not reach the caller.
            e.printStackTrace();
        }
    }

    /**************数据对外**************/

    public List<AdConfigItemBean> getAdList() {
        return adList;
    }

    /**************辅助函数**************/

    // 日志输出
    private void logInfo(String info) {
        BBLogUtil.ad(TAG + ", " + info);
    }
}
