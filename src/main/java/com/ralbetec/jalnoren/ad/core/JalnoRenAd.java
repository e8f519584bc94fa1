/*
 * Acts as the single entry point that routes ad requests to per-provider implementations. `init`
 * stores the app context and config and then initializes every provider type that
 * `AdProviderLoader` can supply. Each later call picks its provider from the `AdProviderType`
 * carried in the `AdParam` and forwards to the matching `BaseAdProvider` method. A missing
 * provider or null input makes a call return early: `false` for queries, a no-op for actions, and
 * a failure callback for load requests that were given a listener. `enableDemoId` may overwrite
 * app ids in the shared `AdConfig` whenever that config enables demo ids.
 */
package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.AdProviderLoader;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.DebugUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;

public class JalnoRenAd {
    /**
     * Stays null until `init` runs, so `getContext` returns null before then.
     */
    private Context mContext = null;       //application context

    /**
     * Private so that `SingletonHolder` creates the only instance; `ThreadHelper` is set up here
     * and again in `init`.
     */
    private JalnoRenAd() {
        ThreadHelper.init();
    }

    /**
     * The JVM initializes this holder class once, on first access, so the instance is created
     * lazily on the first `getInstance` call and every caller gets the same object.
     */
    private static class SingletonHolder {
        private static JalnoRenAd instance = new JalnoRenAd();
    }

    public static JalnoRenAd getInstance() {
        return SingletonHolder.instance;
    }

    public BaseHelper getBaseHelper(Context context, AdParam.Base adParam) {
        return null;
    }

    /**
     * Starts as a default `AdConfig`, so `getAdConfig` and the analytics getters return its values
     * before `init`; `init` replaces it with the caller's object.
     */
    private AdConfig mAdConfig = new AdConfig();

    /**
     * 启用demoId/demoKey
     */
    private void enableDemoId(AdConfig adConfig) {
        // Mutates the given config in place; when called from `init` or `initAd` this is the same
        // object held in `mAdConfig`, so the replaced ids become the ones every provider sees.
        if (adConfig.isUseDemoId()) {
            StackTraceUtil.printStack();
            LogUtil.i("启用替换DemoId, 原adConfig：" + adConfig);

            // `AdIdManager` receives each current id with its provider type and returns the id to
            // store; the `TOPON` type also has its app key passed through `getAppKey`.
            adConfig.setBaiduAppId(AdIdManager.getAppId(adConfig.getBaiduAppId(), AdProviderType.BAIDU));
            adConfig.setCsjAppId(AdIdManager.getAppId(adConfig.getCsjAppId(), AdProviderType.CSJ));

            adConfig.setGdtAppId(AdIdManager.getAppId(adConfig.getGdtAppId(), AdProviderType.GDT));

            adConfig.setKsAppId(AdIdManager.getAppId(adConfig.getKsAppId(), AdProviderType.KS));

            adConfig.setToponAppId(AdIdManager.getAppId(adConfig.getToponAppId(), AdProviderType.TOPON));
            adConfig.setToponAppKey(AdIdManager.getAppKey(adConfig.getToponAppKey(), AdProviderType.TOPON));

            LogUtil.i("启用替换DemoId, 现adConfig：" + adConfig);
        }
    }

    public void init(Context context, AdConfig adConfig) {
        Log.i("JalnoRenAd", "init packageName:" + (context != null ? context.getPackageName() : "") + ",version:"
            + "0.9.3.6" + ",buildTime:" + "202112271453" + ",minify_enabled:" + true);
        Log.i("JalnoRenAd", "init adConfig:" + (adConfig != null ? adConfig.toString() : ""));
        // Only the application context is kept, so the singleton does not hold an `Activity` that
        // was passed in.
        mContext = context.getApplicationContext();
        // The caller's config object is stored by reference, so later changes made through
        // `initAd` or `enableDemoId` also change the caller's object.
        mAdConfig = adConfig;
        // The debug flag is applied before `enableDemoId` runs, which logs through `LogUtil`.
        LogUtil.setDebug(mAdConfig.isDebug());

        LogUtil.setLogInFile(mAdConfig.isDebug());
        // Demo-id substitution runs before the provider loop, so providers are initialized with
        // the replaced ids.
        enableDemoId(adConfig);
        // Runs again even though the constructor already called it.
        ThreadHelper.init();// 重新初始化ThreadHelper
        System.currentTimeMillis();
        //初始化广告商
        AdProviderType[] adProviderTypes = AdProviderType.values();
        // Tries every `AdProviderType` value; types for which the loader returns null are skipped
        // silently. Each provider receives the original `context`, not the stored application
        // context.
        for (AdProviderType adProviderType : adProviderTypes) {
            BaseAdProvider baseAdProvider = AdProviderLoader.loadAdProvider(context, adProviderType);
            if (baseAdProvider != null) {
                Log.i("JalnoRenAd", "init ad " + adProviderType.getName() + " version:" + baseAdProvider.getVersion());
                baseAdProvider.init(context, adConfig);
            }
        }
        DebugUtil.init(); // 初始化调试
    }

    /**
     * 初始化广告商
     * @param appId 广告商appId
     */
    public void initAd(Context context, AdProviderType adProviderType, String appId) {
        // Delegates with a null `appKey`, which suits providers that need only an app id.
        initAd(context, adProviderType, appId, null);
    }

    /**
     * 初始化广告商
     * @param appId 广告商appId
     * @param appKey 广告商appKey
     */
    public void initAd(Context context, AdProviderType adProviderType, String appId, String appKey) {
        LogUtil.i("JalnoRenAd initAd");
        // An empty or null `appId` ends the call before the config is touched, so no provider is
        // initialized.
        if (TextUtils.isEmpty(appId)) {
            LogUtil.i("JalnoRenAd initAd appId is empty");
            return;
        }
        //设置appId，appKey
        mAdConfig.setSingleAppId(adProviderType, appId, appKey);
        // Runs after the single id is set, so with demo ids enabled the id just passed in may be
        // overwritten before the provider sees it.
        enableDemoId(mAdConfig);
        //初始化广告
        BaseAdProvider lcAdProvider = AdProviderLoader.loadAdProvider(context, adProviderType);
        // Only the requested provider is initialized, with the whole shared config rather than
        // just the new id.
        if (lcAdProvider != null) {
            lcAdProvider.init(context, mAdConfig);
        }
    }

    /**
     * Resolves the provider from the type carried in the param. A null param or null type yields
     * null, which every caller below treats as "no provider". The loader is asked again on each
     * call.
     */
    private BaseAdProvider getAdProvider(Context context, AdParam.Base adParam) {
        if (adParam == null || adParam.getAdProviderType() == null) {
            return null;
        }
        return AdProviderLoader.loadAdProvider(context, adParam.getAdProviderType());
    }

    /**
     * True exactly when the loader returns a provider for this type.
     */
    public boolean isSupportAdProvider(Context context, AdProviderType adProviderType) {
        return AdProviderLoader.loadAdProvider(context, adProviderType) != null ? true : false;
    }

    public AdConfig getAdConfig() {
        return mAdConfig;
    }

    /**
     * Like `pause`, this needs an `Activity` and logs and returns without any callback when the
     * activity or param is null.
     */
    public void resume(Activity activity, AdParam.Base adParam) {
        if (activity == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(activity, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.resume(activity, adParam);
        }

    }

    public void pause(Activity activity, AdParam.Base adParam) {
        if (activity == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(activity, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.pause(activity, adParam);
        }
    }

    /**
     * Answers false both for bad input and for an unavailable provider, so false does not
     * distinguish those cases from "not loaded".
     */
    public boolean isBannerLoaded(Context context, AdParam.Banner adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.isBannerLoaded(context, adParam);
        } else {
            return false;
        }
    }

    public void destroyBanner(Context context, AdParam.Banner adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.destroyBanner(context, adParam);
        }
    }

    public boolean isSplashLoaded(Context context, AdParam.Splash adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.isSplashLoaded(context, adParam);
        } else {
            return false;
        }
    }

    public void destroySplash(Context context, AdParam.Splash adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.destroySplash(context, adParam);
        }
    }

    public boolean isInterstitialLoaded(Context context, AdParam.Interstitial adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.isInterstitialLoaded(context, adParam);
        } else {
            return false;
        }
    }

    public void destroyInterstitial(Context context, AdParam.Interstitial adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.destroyInterstitial(context, adParam);
        }
    }

    public void destroyFullVideo(Context context, AdParam.FullVideo adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.destroyFullVideo(context, adParam);
        }
    }

    public boolean isRewardVideoLoaded(Context context, AdParam.RewardVideo adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.isRewardVideoLoaded(context, adParam);
        } else {
            return false;
        }
    }

    public void destroyRewardVideo(Context context, AdParam.RewardVideo adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.destroyRewardVideo(context, adParam);
        }
    }

    public boolean isFullVideoLoaded(Context context, AdParam.FullVideo adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.isFullVideoLoaded(context, adParam);
        } else {
            return false;
        }
    }

    public void destroyNative(Context context, AdParam.Native adParam) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.destroyNative(context, adParam);
        }
    }

    /**
     * Null context or param only logs; the listener is not called in that case, unlike the
     * missing-provider path below.
     */
    public void loadSplash(Context context, AdParam.Splash adParam, IAdListener.SplashListener adListener) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.loadSplash(context, adParam, adListener);
        } else {
            // When no provider resolves, a non-null listener gets `onRequestFail` and then
            // `onFail`, both with code 50002 and the message from `CoreErrorCode`. For example, an
            // `AdParam.Splash` whose provider type is null makes `getAdProvider` return null, so
            // the listener receives both calls; a null listener means the failure is silent.
            if (adListener != null) {
                adListener.onRequestFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
                adListener.onFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
            }
        }
    }

    /**
     * Follows the same pattern as `loadSplash`: forwards to the provider, or reports code 50002
     * through `onRequestFail` then `onFail`.
     */
    public void loadInterstitial(Context context, AdParam.Interstitial adParam, IAdListener.InterstitialListener adListener) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.loadInterstitial(context, adParam, adListener);
        } else {
            if (adListener != null) {
                adListener.onRequestFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
                adListener.onFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
            }
        }
    }

    /**
     * Follows the same pattern as `loadSplash`, including silence when the listener is null.
     */
    public void loadRewardVideo(Context context, AdParam.RewardVideo adParam, IAdListener.RewardVideoListener adListener) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.loadRewardVideo(context, adParam, adListener);
        } else {
            if (adListener != null) {
                adListener.onRequestFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
                adListener.onFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
            }
        }
    }

    /**
     * Follows the same pattern as `loadSplash`: null input only logs, and a missing provider sends
     * code 50002 to the listener twice.
     */
    public void loadFullVideo(Context context, AdParam.FullVideo adParam, IAdListener.FullVideoListener adListener) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.loadFullVideo(context, adParam, adListener);
        } else {
            if (adListener != null) {
                adListener.onRequestFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
                adListener.onFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
            }
        }
    }

    /**
     * Follows the same pattern as `loadSplash`; the listener type is `NativeListener`.
     */
    public void loadNative(Context context, AdParam.Native adParam, IAdListener.NativeListener adListener) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }
        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.loadNative(context, adParam, adListener);
        } else {
            if (adListener != null) {
                adListener.onRequestFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
                adListener.onFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
            }
        }
    }

    /**
     * Follows the same pattern as `loadSplash`: it forwards to the provider or fails with code
     * 50002.
     */
    public void loadBanner(Context context, AdParam.Banner adParam, IAdListener.BannerListener adListener) {
        if (context == null || adParam == null) {
            LogUtil.e("param wrong");
            return;
        }

        BaseAdProvider baseAdProvider = getAdProvider(context, adParam);
        if (baseAdProvider != null) {
            baseAdProvider.loadBanner(context, adParam, adListener);
        } else {
            if (adListener != null) {
                adListener.onRequestFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
                adListener.onFail(adParam.getAdProviderType(), 50002, CoreErrorCode.getErrorMessage(50002));
            }
        }
    }

    /**
     * Returns the provider's own result; false here also covers null input and an unresolved
     * provider.
     */
    public boolean showSplash(Activity activity, AdParam.Splash adParam) {
        if (activity == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(activity, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.showSplash(activity, adParam);
        } else {
            return false;
        }
    }

    public boolean showInterstitial(Activity activity, AdParam.Interstitial adParam) {
        if (activity == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(activity, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.showInterstitial(activity, adParam);
        } else {
            return false;
        }
    }

    public boolean showFullVideo(Activity activity, AdParam.FullVideo adParam) {
        if (activity == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(activity, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.showFullVideo(activity, adParam);
        } else {
            return false;
        }
    }

    public boolean showRewardVideo(Activity activity, AdParam.RewardVideo adParam) {
        if (activity == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(activity, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.showRewardVideo(activity, adParam);
        } else {
            return false;
        }
    }

    /**
     * @param adContainer 展示广告的容器
     * @param adNativeBean 可为null
     */
    public boolean showNative(Activity activity, AdParam.Native adParam, ViewGroup adContainer, AdNativeBean adNativeBean) {
        // Only `activity` and `adParam` are checked; `adContainer` and `adNativeBean` go to the
        // provider unchecked.
        if (activity == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(activity, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.showNative(activity, adParam, adContainer, adNativeBean);
        } else {
            return false;
        }
    }

    public boolean showBanner(Activity activity, AdParam.Banner adParam) {
        if (activity == null || adParam == null) {
            LogUtil.e("param wrong");
            return false;
        }
        BaseAdProvider baseAdProvider = getAdProvider(activity, adParam);
        if (baseAdProvider != null) {
            return baseAdProvider.showBanner(activity, adParam);
        } else {
            return false;
        }
    }

    /**
     * 更新个人信息保护策略
     * @param disablePersonalData 是否禁用个性化数据服务
     */
    public void updatePersonalData(Context context, boolean disablePersonalData) {
        //向所有广告商发出更新个性化数据通知
        AdProviderType[] adProviderTypes = AdProviderType.values();
        // Broadcasts the flag to each provider the loader can supply; the flag is not stored in
        // `mAdConfig`, so providers initialized later do not receive it from here.
        for (AdProviderType adProviderType : adProviderTypes) {
            BaseAdProvider baseAdProvider = AdProviderLoader.loadAdProvider(context, adProviderType);
            if (baseAdProvider != null) {
                baseAdProvider.updatePersonalData(disablePersonalData);
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Reads from the current config, which is the default `AdConfig` until `init` replaces it.
     */
    public IAnalyticsEvent getAnalyticsEvent() {
        return mAdConfig.getAnalyticsEvent();
    }

    public IAnalyticsEventRecorder getAnalyticsEventRecorder(){
        return mAdConfig.getAnalyticsEventRecorder();
    }

    /**
     * Returns the same literal that `init` writes to its startup log line.
     */
    public String getVersion() {
        return "0.9.3.6";
    }
}
