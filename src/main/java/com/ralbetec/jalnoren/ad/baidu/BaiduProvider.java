/*
 * Adapts the Baidu mobile ads SDK to the shared provider interface: init sets up the SDK once per
 * app id, and each load, show, readiness, pause, resume and destroy call gets a helper for its ad
 * type through HelperGet, passing the map kept for that type along with the caller's param. Banner
 * and splash requests are also routed by the param's hybrid type: 1 goes to the hybrid helper and
 * its map, 0 to the plain helper, and any other value to no helper at all. Loads run only after
 * checkInit succeeds, and destroy calls remove the entry stored under the param's unique key.
 */
package com.ralbetec.jalnoren.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.ralbetec.jalnoren.ad.baidu.adapter.BannerAdHelper;
import com.ralbetec.jalnoren.ad.baidu.adapter.FullVideoAdHelper;
import com.ralbetec.jalnoren.ad.baidu.adapter.InterstitialAdHelper;
import com.ralbetec.jalnoren.ad.baidu.adapter.BaiduNativeHelper;
import com.ralbetec.jalnoren.ad.baidu.adapter.BaiduRewardVideoHelper;
import com.ralbetec.jalnoren.ad.baidu.adapter.BaiduSplashHelper;
import com.ralbetec.jalnoren.ad.baidu.hybrid.helper.BaiduHybridBannerHelper;
import com.ralbetec.jalnoren.ad.baidu.hybrid.helper.BaiduHybridSplashHelper;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.provider.HelperGet;
import com.ralbetec.jalnoren.ad.core.internal.util.ApkUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

public class BaiduProvider extends BaseAdProvider {
    /**
     * Helper caches, one per ad type and hybrid variant. Each lookup hands its map to HelperGet,
     * and the destroy methods remove entries from it by AdParam unique key; apart from these maps
     * the provider's only state is the inited flag it sets through setInited.
     */
    private Map<String, BannerAdHelper> mBannerMap = new HashMap();
    private Map<String, BaiduSplashHelper> mSplashMap = new HashMap();
    private Map<String, BaiduRewardVideoHelper> mRewardVideoMap = new HashMap();
    private Map<String, InterstitialAdHelper> mInterstitialMap = new HashMap();
    private Map<String, FullVideoAdHelper> mFullVideoMap = new HashMap();
    /**
     * The WithNative maps hold the hybrid (type 1) splash and banner helpers apart from the plain
     * ones, so one unique key can have an entry in both a plain and a hybrid map.
     */
    private Map<String, BaiduHybridSplashHelper> mSplashWithNativeMap = new HashMap();
    private Map<String, BaiduHybridBannerHelper> mBannerWithNativeMap = new HashMap();
    private Map<String, BaiduNativeHelper> mNativeMap = new HashMap();

    /**
     * Chooses the banner helper by hybrid type: 1 selects the hybrid helper, 0 the plain one, and
     * any other value returns null. Every caller null-checks the result, so a param with hybrid
     * type 2 makes loadBanner do nothing and isBannerLoaded and showBanner return false.
     */
    private BaseBannerHelper getBaseBannerHelper(Context context, AdParam.Banner bannerParam) {
        if (bannerParam.getHybridType() == 1) {
            return (BaseBannerHelper) new HelperGet().getInstance(context, BaiduHybridBannerHelper.class, this.mBannerWithNativeMap, bannerParam);
        }
        if (bannerParam.getHybridType() != 0) {
            return null;
        }
        return (BaseBannerHelper) new HelperGet().getInstance(context, BannerAdHelper.class, this.mBannerMap, bannerParam);
    }

    /**
     * Same split as getBaseBannerHelper but for splash ads; destroySplash, isSplashLoaded,
     * loadSplash and showSplash each check for the null result that a hybrid type other than 0 or
     * 1 produces.
     */
    private BaseSplashHelper getBaseSplashHelper(Context context, AdParam.Splash splashParam) {
        if (splashParam.getHybridType() == 1) {
            return (BaseSplashHelper) new HelperGet().getInstance(context, BaiduHybridSplashHelper.class, this.mSplashWithNativeMap, splashParam);
        }
        if (splashParam.getHybridType() != 0) {
            return null;
        }
        return (BaseSplashHelper) new HelperGet().getInstance(context, BaiduSplashHelper.class, this.mSplashMap, splashParam);
    }

    @Override
    public void destroyBanner(Context context, AdParam.Banner bannerParam) {
        // The helper is destroyed before its entry is removed. Removal targets the hybrid map only
        // for type 1, so any other type, including one that resolved no helper, removes from the
        // plain banner map.
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(context, bannerParam);
        if (baseBannerHelper != null) {
            baseBannerHelper.destroy();
        }
        (bannerParam.getHybridType() == 1 ? this.mBannerWithNativeMap : this.mBannerMap).remove(bannerParam.getUniqueKey());
    }

    @Override
    public void destroyFullVideo(Context context, AdParam.FullVideo fullVideoParam) {
        // The destroy methods for ad types without a hybrid variant call destroy on whatever
        // HelperGet returns, with no null check, then remove the param's unique key from that
        // type's map.
        FullVideoAdHelper fullVideoAdHelper = (FullVideoAdHelper) new HelperGet().getInstance(context, FullVideoAdHelper.class, this.mFullVideoMap, fullVideoParam);
        fullVideoAdHelper.destroy();
        this.mFullVideoMap.remove(fullVideoParam.getUniqueKey());
    }

    @Override
    public void destroyInterstitial(Context context, AdParam.Interstitial interstitialParam) {
        InterstitialAdHelper interstitialAdHelper = (InterstitialAdHelper) new HelperGet().getInstance(context, InterstitialAdHelper.class, this.mInterstitialMap, interstitialParam);
        interstitialAdHelper.destroy();
        this.mInterstitialMap.remove(interstitialParam.getUniqueKey());
    }

    @Override
    public void destroyNative(Context context, AdParam.Native nativeParam) {
        BaiduNativeHelper baiduNativeHelper = (BaiduNativeHelper) new HelperGet().getInstance(context, BaiduNativeHelper.class, this.mNativeMap, nativeParam);
        baiduNativeHelper.destroy();
        this.mNativeMap.remove(nativeParam.getUniqueKey());
    }

    @Override
    public void destroyRewardVideo(Context context, AdParam.RewardVideo rewardVideoParam) {
        BaiduRewardVideoHelper baiduRewardVideoHelper = (BaiduRewardVideoHelper) new HelperGet().getInstance(context, BaiduRewardVideoHelper.class, this.mRewardVideoMap, rewardVideoParam);
        baiduRewardVideoHelper.destroy();
        this.mRewardVideoMap.remove(rewardVideoParam.getUniqueKey());
    }

    @Override
    public void destroySplash(Context context, AdParam.Splash splashParam) {
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(context, splashParam);
        if (baseSplashHelper != null) {
            baseSplashHelper.destroy();
        }
        // Removal follows the same 0/1 split as getBaseSplashHelper, so for any other hybrid type
        // no map entry is removed.
        if (splashParam.getHybridType() == 1) {
            this.mSplashWithNativeMap.remove(splashParam.getUniqueKey());
        } else if (splashParam.getHybridType() == 0) {
            this.mSplashMap.remove(splashParam.getUniqueKey());
        }
    }

    /**
     * Generic lookup by param subclass. Banner and splash repeat the hybrid-type split inline
     * instead of using the private getters; because the branches are else-ifs, a Banner or Splash
     * with a hybrid type other than 0 or 1 skips the remaining checks and reaches the final null,
     * as does any unmatched subclass.
     */
    @Override
    public BaseHelper getBaseHelper(Context context, AdParam.Base baseParam) {
        if (baseParam instanceof AdParam.Banner) {
            AdParam.Banner bannerParam = (AdParam.Banner) baseParam;
            if (bannerParam.getHybridType() == 0) {
                return (BannerAdHelper) new HelperGet().getInstance(context, BannerAdHelper.class, this.mBannerMap, bannerParam);
            }
            if (bannerParam.getHybridType() == 1) {
                return (BaiduHybridBannerHelper) new HelperGet().getInstance(context, BaiduHybridBannerHelper.class, this.mBannerWithNativeMap, bannerParam);
            }
        } else if (baseParam instanceof AdParam.Splash) {
            AdParam.Splash splashParam = (AdParam.Splash) baseParam;
            if (splashParam.getHybridType() == 0) {
                return (BaiduSplashHelper) new HelperGet().getInstance(context, BaiduSplashHelper.class, this.mSplashMap, splashParam);
            }
            if (splashParam.getHybridType() == 1) {
                return (BaiduHybridSplashHelper) new HelperGet().getInstance(context, BaiduHybridSplashHelper.class, this.mSplashWithNativeMap, splashParam);
            }
        } else if (baseParam instanceof AdParam.RewardVideo) {
            // Reward video, interstitial, full video and native have no hybrid variant, so each
            // maps to exactly one helper class and one map.
            return (BaiduRewardVideoHelper) new HelperGet().getInstance(context, BaiduRewardVideoHelper.class, this.mRewardVideoMap, baseParam);
        } else {
            if (baseParam instanceof AdParam.Interstitial) {
                return (InterstitialAdHelper) new HelperGet().getInstance(context, InterstitialAdHelper.class, this.mInterstitialMap, baseParam);
            }
            if (baseParam instanceof AdParam.FullVideo) {
                return (FullVideoAdHelper) new HelperGet().getInstance(context, FullVideoAdHelper.class, this.mFullVideoMap, baseParam);
            }
            if (baseParam instanceof AdParam.Native) {
                return (BaiduNativeHelper) new HelperGet().getInstance(context, BaiduNativeHelper.class, this.mNativeMap, baseParam);
            }
        }
        return null;
    }

    @Override
    public String getVersion() {
        // Reports the Baidu SDK's own version string, not a version of this adapter.
        return AdSettings.getSDKVersion();
    }

    @Override
    public void init(Context context, AdConfig adConfig) {
        // Setup is skipped when this app id is already marked inited or when it is null or empty,
        // since TextUtils.isEmpty treats both alike. The secret key is passed as an empty string;
        // the three-argument overload does not use it.
        if (!isInited(adConfig.getBaiduAppId()) && !TextUtils.isEmpty(adConfig.getBaiduAppId())) {
            init(context, adConfig.getBaiduAppId(), "");
        }
    }

    @Override
    public final boolean init(Context context, String appId, String secretKey) {
        // SDK config build, permission settings and the personal-data step all run inside one try,
        // so an exception at any point prints the trace and returns false before setInited is
        // reached.
        try {
            new BDAdConfig.Builder().setAppName(ApkUtil.getAppName(context)).setAppsid(appId).build(context).init();
            // Device ID and storage access follow whether the host app holds the matching Android
            // permission at the moment init runs; this code sets them nowhere else, so later
            // grants are not reflected here.
            MobadsPermissionSettings.setPermissionReadDeviceID(PermissionUtil.hasPermission(context, "android.permission.READ_PHONE_STATE"));
            // App list access is set to true and location to false without looking at the app's
            // permissions.
            MobadsPermissionSettings.setPermissionAppList(true);
            MobadsPermissionSettings.setPermissionLocation(false);
            MobadsPermissionSettings.setPermissionStorage(PermissionUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE"));
            // Reads the JalnoRenAd singleton's config, not the AdConfig handed to the other
            // overload. When personal data is disabled there, personalised ads are limited before
            // the provider is marked inited.
            if (JalnoRenAd.getInstance().getAdConfig().isDisablePersonalData()) {
                updatePersonalData(true);
            }
            setInited(true, appId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isBannerLoaded(Context context, AdParam.Banner bannerParam) {
        // Returns false both for an unsupported hybrid type and for a helper that has not loaded
        // an ad.
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(context, bannerParam);
        if (baseBannerHelper != null) {
            return baseBannerHelper.isLoaded();
        }
        return false;
    }

    @Override
    public boolean isFullVideoLoaded(Context context, AdParam.FullVideo fullVideoParam) {
        // Each ad type asks its helper a differently named readiness question: hasAd, isReady or
        // isAdLoaded. All of them go through the same keyed cache.
        return ((FullVideoAdHelper) new HelperGet().getInstance(context, FullVideoAdHelper.class, this.mFullVideoMap, fullVideoParam)).hasAd();
    }

    @Override
    public boolean isInterstitialLoaded(Context context, AdParam.Interstitial interstitialParam) {
        return ((InterstitialAdHelper) new HelperGet().getInstance(context, InterstitialAdHelper.class, this.mInterstitialMap, interstitialParam)).isReady();
    }

    @Override
    public boolean isRewardVideoLoaded(Context context, AdParam.RewardVideo rewardVideoParam) {
        return ((BaiduRewardVideoHelper) new HelperGet().getInstance(context, BaiduRewardVideoHelper.class, this.mRewardVideoMap, rewardVideoParam)).isAdLoaded();
    }

    @Override
    public boolean isSplashLoaded(Context context, AdParam.Splash splashParam) {
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(context, splashParam);
        return baseSplashHelper != null ? baseSplashHelper.isLoaded() : false;
    }

    @Override
    public void loadBanner(Context context, AdParam.Banner bannerParam, IAdListener.BannerListener adListener) {
        // checkInit, from the base provider, gates every load and receives the listener. When it
        // returns false the helper lookup is skipped entirely.
        if (checkInit(context, bannerParam, adListener)) {
            BaseBannerHelper baseBannerHelper = getBaseBannerHelper(context, bannerParam);
            if (baseBannerHelper != null) {
                baseBannerHelper.load(context, bannerParam, adListener);
            }
        }
    }

    @Override
    public void loadFullVideo(Context context, AdParam.FullVideo fullVideoParam, IAdListener.FullVideoListener adListener) {
        // The load methods for ad types without a hybrid variant skip the null check and call the
        // helper's own type-specific load method, passing the listener through unchanged.
        if (checkInit(context, fullVideoParam, adListener)) {
            FullVideoAdHelper fullVideoAdHelper = (FullVideoAdHelper) new HelperGet().getInstance(context, FullVideoAdHelper.class, this.mFullVideoMap, fullVideoParam);
            fullVideoAdHelper.loadFullVideo(context, fullVideoParam, adListener);
        }
    }

    @Override
    public void loadInterstitial(Context context, AdParam.Interstitial interstitialParam, IAdListener.InterstitialListener adListener) {
        if (checkInit(context, interstitialParam, adListener)) {
            InterstitialAdHelper interstitialAdHelper = (InterstitialAdHelper) new HelperGet().getInstance(context, InterstitialAdHelper.class, this.mInterstitialMap, interstitialParam);
            interstitialAdHelper.loadInterstitial(context, interstitialParam, adListener);
        }
    }

    @Override
    public void loadNative(Context context, AdParam.Native nativeParam, IAdListener.NativeListener adListener) {
        if (checkInit(context, nativeParam, adListener)) {
            BaiduNativeHelper baiduNativeHelper = (BaiduNativeHelper) new HelperGet().getInstance(context, BaiduNativeHelper.class, this.mNativeMap, nativeParam);
            baiduNativeHelper.loadNative(context, nativeParam, adListener);
        }
    }

    @Override
    public void loadRewardVideo(Context context, AdParam.RewardVideo rewardVideoParam, IAdListener.RewardVideoListener adListener) {
        if (checkInit(context, rewardVideoParam, adListener)) {
            BaiduRewardVideoHelper baiduRewardVideoHelper = (BaiduRewardVideoHelper) new HelperGet().getInstance(context, BaiduRewardVideoHelper.class, this.mRewardVideoMap, rewardVideoParam);
            baiduRewardVideoHelper.loadRewardVideo(context, rewardVideoParam, adListener);
        }
    }

    @Override
    public void loadSplash(Context context, AdParam.Splash splashParam, IAdListener.SplashListener adListener) {
        if (checkInit(context, splashParam, adListener)) {
            BaseSplashHelper baseSplashHelper = getBaseSplashHelper(context, splashParam);
            if (baseSplashHelper != null) {
                baseSplashHelper.load(context, splashParam, adListener);
            }
        }
    }

    /**
     * Pauses both the plain and the hybrid splash helper for the param, whatever its hybrid type,
     * by looking it up in both splash maps. No other ad type is paused here.
     */
    @Override
    public void pause(Activity activity, AdParam.Base baseParam) {
        ((BaiduSplashHelper) new HelperGet().getInstance(activity, BaiduSplashHelper.class, this.mSplashMap, baseParam)).pause();
        ((BaiduHybridSplashHelper) new HelperGet().getInstance(activity, BaiduHybridSplashHelper.class, this.mSplashWithNativeMap, baseParam)).pause();
    }

    /**
     * Counterpart of pause: resumes the plain splash helper first, then the hybrid one, again
     * through both splash maps.
     */
    @Override
    public void resume(Activity activity, AdParam.Base baseParam) {
        ((BaiduSplashHelper) new HelperGet().getInstance(activity, BaiduSplashHelper.class, this.mSplashMap, baseParam)).resume();
        ((BaiduHybridSplashHelper) new HelperGet().getInstance(activity, BaiduHybridSplashHelper.class, this.mSplashWithNativeMap, baseParam)).resume();
    }

    @Override
    public boolean showBanner(Activity activity, AdParam.Banner bannerParam) {
        // The banner is placed into the container carried by the param, not into a view passed to
        // this method.
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(activity, bannerParam);
        if (baseBannerHelper != null) {
            return baseBannerHelper.show(activity, bannerParam.getContainer());
        }
        return false;
    }

    @Override
    public boolean showFullVideo(Activity activity, AdParam.FullVideo fullVideoParam) {
        // Show methods return the helper's own result and do not call the matching isLoaded method
        // first, so readiness checking is left to the helper or the caller.
        return ((FullVideoAdHelper) new HelperGet().getInstance(activity, FullVideoAdHelper.class, this.mFullVideoMap, fullVideoParam)).showAd();
    }

    @Override
    public boolean showInterstitial(Activity activity, AdParam.Interstitial interstitialParam) {
        // Interstitial is the one type whose show call passes the Activity on to the helper.
        return ((InterstitialAdHelper) new HelperGet().getInstance(activity, InterstitialAdHelper.class, this.mInterstitialMap, interstitialParam)).showInterstitial(activity);
    }

    @Override
    public boolean showNative(Activity activity, AdParam.Native nativeParam, ViewGroup viewContainer, AdNativeBean adNativeBean) {
        // Native ads render into the caller-supplied viewContainer together with the given
        // AdNativeBean, unlike banner and splash, which take their container from the param.
        return ((BaiduNativeHelper) new HelperGet().getInstance(activity, BaiduNativeHelper.class, this.mNativeMap, nativeParam)).showNative(nativeParam, viewContainer, adNativeBean);
    }

    @Override
    public boolean showRewardVideo(Activity activity, AdParam.RewardVideo rewardVideoParam) {
        // Reward video shows through showAd, the same method name the full video helper uses.
        return ((BaiduRewardVideoHelper) new HelperGet().getInstance(activity, BaiduRewardVideoHelper.class, this.mRewardVideoMap, rewardVideoParam)).showAd();
    }

    @Override
    public boolean showSplash(Activity activity, AdParam.Splash splashParam) {
        // As with banners, the splash container comes from the param, and an unsupported hybrid
        // type returns false without showing anything.
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(activity, splashParam);
        if (baseSplashHelper != null) {
            return baseSplashHelper.show(activity, splashParam.getContainer());
        }
        return false;
    }

    @Override
    public void updatePersonalData(boolean disablePersonalData) {
        // Sets the SDK's limit-personal-ads flag directly: true limits personalised ads and false
        // re-enables them. init calls this when the global config disables personal data, and
        // since it is public it can also change the setting later.
        MobadsPermissionSettings.setLimitPersonalAds(disablePersonalData);
        LogUtil.i("BaiduProvider setLimitPersonalAds true为限制个性化推荐 false为启用个性化推荐");
        // Logs the status read back from the SDK right after setting it, so the log shows whether
        // the SDK's stored value matches the requested one.
        LogUtil.i("BaiduProvider updatePersonalData MobadsPermissionSettings.setLimitPersonalAds:" + disablePersonalData + ", getLimitPersonalAdsStatus :" + MobadsPermissionSettings.getLimitPersonalAdsStatus());
    }
}
