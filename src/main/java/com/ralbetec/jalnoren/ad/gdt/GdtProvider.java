/*
 * Implements the ad-provider contract for the GDT (广点通) SDK by routing each ad kind to a per-kind
 * helper held in one of nine maps. Each public method first offers itself to the Robust PatchProxy
 * hook and only runs its own body when no patch handles it. Banner and splash requests are split
 * again by the param's hybrid type, so one ad kind can be served by several helper classes, each
 * with its own map. Load calls pass checkInit before reaching a helper, while is-loaded, show and
 * destroy calls go straight to the helper obtained from HelperGet. init sets SDK privacy and
 * personalization flags around GDTADManager.initWith and records success with setInited.
 */
package com.ralbetec.jalnoren.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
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
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.gdt.helper.GdtBannerHelper;
import com.ralbetec.jalnoren.ad.gdt.helper.GdtFullVideoHelper;
import com.ralbetec.jalnoren.ad.gdt.helper.GdtInterstitialHelper;
import com.ralbetec.jalnoren.ad.gdt.helper.GdtNativeAdLoader;
import com.ralbetec.jalnoren.ad.gdt.helper.GdtRewardVideoHelper;
import com.ralbetec.jalnoren.ad.gdt.helper.GdtSplashHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 广点通
 */
public class GdtProvider extends BaseAdProvider {
    /**
     * Robust hot-fix hook shared by every method here: each one passes it to PatchProxy.proxy with
     * its own signature string, and when the returned result's isSupported is true the patched
     * result is used and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Banner广告Helper Map
     */
    private Map<String, GdtBannerHelper> mBannerMap = new HashMap<>();

    /**
     * Splash广告Helper Map
     */
    private Map<String, GdtSplashHelper> mSplashMap = new HashMap<>();

    /**
     * 激励视频Helper Map
     */
    private Map<String, GdtRewardVideoHelper> mRewardVideoMap = new HashMap<>();

    /**
     * 插屏广告Helper Map
     */
    private Map<String, GdtInterstitialHelper> mInterstitialMap = new HashMap<>();

    /**
     * 全屏视频广告Helper Map
     */
    private Map<String, GdtFullVideoHelper> mFullVideoMap = new HashMap<>();

    /**
     * 开屏With原生Helper Map
     */
    private Map<String, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashWithNativeHelper> mSplashWithNativeMap = new HashMap<>();

    /**
     * 开屏With原生模板渲染Helper Map
     */
    private Map<String, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashHelper> mSplashWithNativeExpressMap = new HashMap<>();

    /**
     * Banner With原生Helper Map
     */
    private Map<String, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtBannerHelper> mBannerWithNativeMap = new HashMap<>();

    /**
     * 原生Helper Map
     */
    private Map<String, GdtNativeAdLoader> mNativeMap = new HashMap<>();

    /**
     * Chooses the banner helper class and map by hybrid type and fetches the helper through
     * HelperGet. Type 1 uses the hybrid GdtBannerHelper with mBannerWithNativeMap, and type 0 uses
     * the plain GdtBannerHelper with mBannerMap. Every banner entry point (is-loaded, load, show,
     * destroy) goes through here, so this method decides which helper they all reach.
     */
    private BaseBannerHelper getBaseBannerHelper(Context context, AdParam.Banner bannerParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bannerParam}, this,
                changeQuickRedirect, false,
                "getBaseBannerHelper(Context,AdParam$Banner)",
                new Class[]{Context.class, AdParam.Banner.class}, BaseBannerHelper.class);
        // A supported patch supplies the helper directly, so neither hybrid branch below runs.
        if (result.isSupported) {
            return (BaseBannerHelper) result.result;
        }
        // The two helper classes share the simple name GdtBannerHelper, so the hybrid one is
        // written with its full package name to keep the two apart.
        if (bannerParam.getHybridType() == 1) {
            return (BaseBannerHelper) new HelperGet().getInstance(
                    context, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtBannerHelper.class, mBannerWithNativeMap, bannerParam
            );
        }
        if (bannerParam.getHybridType() == 0) {
            return (BaseBannerHelper) new HelperGet().getInstance(
                    context, GdtBannerHelper.class, mBannerMap, bannerParam
            );
        }
        // Any other hybrid type, for example 3, gets no helper. Callers test for null and then
        // skip the action or return false.
        return null;
    }

    /**
     * Splash version of the banner lookup, with three helper kinds: type 0 uses the plain
     * GdtSplashHelper with mSplashMap, type 1 uses GdtSplashWithNativeHelper with
     * mSplashWithNativeMap, and type 2 uses the hybrid GdtSplashHelper with
     * mSplashWithNativeExpressMap.
     */
    private BaseSplashHelper getBaseSplashHelper(Context context, AdParam.Splash splashParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, splashParam}, this,
                changeQuickRedirect, false,
                "getBaseSplashHelper(Context,AdParam$Splash)",
                new Class[]{Context.class, AdParam.Splash.class}, BaseSplashHelper.class);
        if (result.isSupported) {
            return (BaseSplashHelper) result.result;
        }
        if (splashParam.getHybridType() == 1) {
            return (BaseSplashHelper) new HelperGet().getInstance(
                    context, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashWithNativeHelper.class, mSplashWithNativeMap, splashParam
            );
        }
        // Type 2 reuses the simple name GdtSplashHelper from the hybrid package. It is a different
        // class from the imported one used for type 0, and it is stored in its own map.
        if (splashParam.getHybridType() == 2) {
            return (BaseSplashHelper) new HelperGet().getInstance(
                    context, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashHelper.class, mSplashWithNativeExpressMap, splashParam
            );
        }
        if (splashParam.getHybridType() == 0) {
            return (BaseSplashHelper) new HelperGet().getInstance(
                    context, GdtSplashHelper.class, mSplashMap, splashParam
            );
        }
        // An unlisted hybrid type yields null, which makes isSplashLoaded and showSplash return
        // false and makes loadSplash do nothing.
        return null;
    }

    /**
     * Releases the banner helper for this param and then drops its map entry. The destroy call
     * runs before the removal so that the lookup can still reach the helper.
     */
    @Override
    public void destroyBanner(Context context, AdParam.Banner bannerParam) {
        if (PatchProxy.proxy(new Object[]{context, bannerParam}, this,
                changeQuickRedirect, false,
                "destroyBanner(Context,AdParam$Banner)",
                new Class[]{Context.class, AdParam.Banner.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(context, bannerParam);
        if (baseBannerHelper != null) {
            baseBannerHelper.destroy();
        }
        // The map is picked by hybrid type alone: 1 clears mBannerWithNativeMap, and every other
        // value clears mBannerMap, even when getBaseBannerHelper returned null for that type.
        if (bannerParam.getHybridType() == 1) {
            mBannerWithNativeMap.remove(bannerParam.getUniqueKey());
        } else {
            mBannerMap.remove(bannerParam.getUniqueKey());
        }
    }

    /**
     * Destroys the full-screen video helper and then removes the mFullVideoMap entry under the
     * param's unique key. Unlike the banner path there is no null check, so the result of
     * HelperGet is used directly.
     */
    @Override
    public void destroyFullVideo(Context context, AdParam.FullVideo fullVideoParam) {
        if (PatchProxy.proxy(new Object[]{context, fullVideoParam}, this,
                changeQuickRedirect, false,
                "destroyFullVideo(Context,AdParam$FullVideo)",
                new Class[]{Context.class, AdParam.FullVideo.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        GdtFullVideoHelper helper = new HelperGet<GdtFullVideoHelper>().getInstance(
                context, GdtFullVideoHelper.class, mFullVideoMap, fullVideoParam
        );
        helper.destroy();
        // Removal uses getUniqueKey, so an entry stored under that key is no longer reachable
        // through this map after the call.
        mFullVideoMap.remove(fullVideoParam.getUniqueKey());
    }

    /**
     * Same destroy-then-remove order as the full video path, applied to mInterstitialMap.
     */
    @Override
    public void destroyInterstitial(Context context, AdParam.Interstitial interstitialParam) {
        if (PatchProxy.proxy(new Object[]{context, interstitialParam}, this, changeQuickRedirect,
                false, "destroyInterstitial(Context,AdParam$Interstitial)",
                new Class[]{Context.class, AdParam.Interstitial.class}, Void.TYPE).isSupported) {
            return;
        }
        GdtInterstitialHelper helper = new HelperGet<GdtInterstitialHelper>().getInstance(
                context, GdtInterstitialHelper.class, mInterstitialMap, interstitialParam
        );
        helper.destroy();
        mInterstitialMap.remove(interstitialParam.getUniqueKey());
    }

    /**
     * Destroys the native ad loader for this param and removes its mNativeMap entry by unique key.
     * Both steps run in that order, the same as the other single-map ad kinds.
     */
    @Override
    public void destroyNative(Context context, AdParam.Native nativeParam) {
        if (PatchProxy.proxy(new Object[]{context, nativeParam}, this, changeQuickRedirect,
                false, "destroyNative(Context,AdParam$Native)",
                new Class[]{Context.class, AdParam.Native.class}, Void.TYPE).isSupported) {
            return;
        }
        GdtNativeAdLoader nativeAdLoader = new HelperGet<GdtNativeAdLoader>().getInstance(
                context, GdtNativeAdLoader.class, mNativeMap, nativeParam
        );
        nativeAdLoader.destroy();
        mNativeMap.remove(nativeParam.getUniqueKey());
    }

    /**
     * Destroys the rewarded video helper and removes its mRewardVideoMap entry by unique key,
     * mirroring the full video and interstitial paths.
     */
    @Override
    public void destroyRewardVideo(Context context, AdParam.RewardVideo rewardVideoParam) {
        if (PatchProxy.proxy(new Object[]{context, rewardVideoParam}, this, changeQuickRedirect,
                false, "destroyRewardVideo(Context,AdParam$RewardVideo)",
                new Class[]{Context.class, AdParam.RewardVideo.class}, Void.TYPE).isSupported) {
            return;
        }
        GdtRewardVideoHelper helper = new HelperGet<GdtRewardVideoHelper>().getInstance(
                context, GdtRewardVideoHelper.class, mRewardVideoMap, rewardVideoParam
        );
        helper.destroy();
        mRewardVideoMap.remove(rewardVideoParam.getUniqueKey());
    }

    /**
     * Splash teardown: the helper resolved by hybrid type is destroyed, and then only the map
     * matching that type is cleared.
     */
    @Override
    public void destroySplash(Context context, AdParam.Splash splashParam) {
        if (PatchProxy.proxy(new Object[]{context, splashParam}, this,
                changeQuickRedirect, false,
                "destroySplash(Context,AdParam$Splash)",
                new Class[]{Context.class, AdParam.Splash.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(context, splashParam);
        if (baseSplashHelper != null) {
            baseSplashHelper.destroy();
        }
        // Unlike destroyBanner, each of the three types clears only its own map, and an unlisted
        // type clears nothing.
        if (splashParam.getHybridType() == 1) {
            mSplashWithNativeMap.remove(splashParam.getUniqueKey());
        } else if (splashParam.getHybridType() == 2) {
            mSplashWithNativeExpressMap.remove(splashParam.getUniqueKey());
        } else if (splashParam.getHybridType() == 0) {
            mSplashMap.remove(splashParam.getUniqueKey());
        }
    }

    /**
     * Generic lookup keyed on the param's runtime class. The instanceof chain picks the ad kind,
     * and for Banner and Splash the hybrid type then picks the helper class and map, using the
     * same mapping as the two private lookups above. A param of an unlisted class, or a banner or
     * splash with an unlisted hybrid type, returns null.
     */
    @Override
    public BaseHelper getBaseHelper(Context context, AdParam.Base baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseParam}, this,
                changeQuickRedirect, false,
                "getBaseHelper(Context,AdParam$Base)",
                new Class[]{Context.class, AdParam.Base.class}, BaseHelper.class);
        if (result.isSupported) {
            return (BaseHelper) result.result;
        }
        HelperGet helperGet = null;
        BaseHelper baseHelper = null;
        // A raw HelperGet is created inside each matched branch. When no branch matches, helperGet
        // and baseHelper both stay null, and that null is what gets returned.
        if (baseParam instanceof AdParam.Banner) {
            AdParam.Banner param = (AdParam.Banner) baseParam;
            // Banner supports only hybrid types 0 and 1 here. Type 2 exists only for splash.
            int hybridType = param.getHybridType();
            if (hybridType == 0) {
                helperGet = new HelperGet<BaseHelper>();
                baseHelper = helperGet.getInstance(
                        context, GdtBannerHelper.class, mBannerMap, param);
            } else if (hybridType == 1) {
                helperGet = new HelperGet<BaseHelper>();
                baseHelper = helperGet.getInstance(
                        context,
                        com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtBannerHelper.class,
                        mBannerWithNativeMap, param);
            }
        } else if (baseParam instanceof AdParam.Splash) {
            AdParam.Splash param = (AdParam.Splash) baseParam;
            int hybridType = param.getHybridType();
            if (hybridType == 0) {
                helperGet = new HelperGet<BaseHelper>();
                baseHelper = helperGet.getInstance(
                        context, GdtSplashHelper.class, mSplashMap, param);
            } else if (hybridType == 1) {
                helperGet = new HelperGet<BaseHelper>();
                baseHelper = helperGet.getInstance(
                        context,
                        com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashWithNativeHelper.class,
                        mSplashWithNativeMap, param);
            } else if (hybridType == 2) {
                helperGet = new HelperGet<BaseHelper>();
                baseHelper = helperGet.getInstance(
                        context,
                        com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashHelper.class,
                        mSplashWithNativeExpressMap, param);
            }
        } else if (baseParam instanceof AdParam.RewardVideo) {
            AdParam.RewardVideo param = (AdParam.RewardVideo) baseParam;
            helperGet = new HelperGet<BaseHelper>();
            baseHelper = helperGet.getInstance(
                    context, GdtRewardVideoHelper.class, mRewardVideoMap, param);
        } else if (baseParam instanceof AdParam.Interstitial) {
            AdParam.Interstitial param = (AdParam.Interstitial) baseParam;
            helperGet = new HelperGet<BaseHelper>();
            baseHelper = helperGet.getInstance(
                    context, GdtInterstitialHelper.class, mInterstitialMap, param);
        } else if (baseParam instanceof AdParam.FullVideo) {
            AdParam.FullVideo param = (AdParam.FullVideo) baseParam;
            helperGet = new HelperGet<BaseHelper>();
            baseHelper = helperGet.getInstance(
                    context, GdtFullVideoHelper.class, mFullVideoMap, param);
        } else if (baseParam instanceof AdParam.Native) {
            AdParam.Native param = (AdParam.Native) baseParam;
            helperGet = new HelperGet<BaseHelper>();
            baseHelper = helperGet.getInstance(
                    context, GdtNativeAdLoader.class, mNativeMap, param);
        }
        return baseHelper;
    }

    /**
     * Reports the GDT SDK's own version string from SDKStatus, not a version of this provider.
     */
    @Override
    public String getVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getVersion()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return SDKStatus.getSDKVersion();
    }

    /**
     * Entry point that takes the app config. It returns early when isInited already reports this
     * GDT app id as initialized, so repeated calls do not re-run SDK setup.
     */
    @Override
    public void init(Context context, AdConfig adConfig) {
        if (PatchProxy.proxy(new Object[]{context, adConfig}, this, changeQuickRedirect,
                false, "init(Context,AdConfig)",
                new Class[]{Context.class, AdConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInited(adConfig.getGdtAppId())) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so a config with no GDT app id leaves
        // the SDK uninitialized and setInited is never called. The third argument is passed as an
        // empty string.
        if (!TextUtils.isEmpty(adConfig.getGdtAppId())) {
            init(context, adConfig.getGdtAppId(), "");
        }
    }

    /**
     * Performs the actual SDK start-up. It returns true after setInited(true, adAppId) and returns
     * false if any step throws. It is final, so subclasses cannot change this sequence.
     */
    @Override
    public final boolean init(Context context, String adAppId, String enc) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, adAppId, enc}, this,
                changeQuickRedirect, false,
                "init(Context,String,String)",
                new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            // The privacy-agreement flag is set before initWith, so the setting is already in
            // place when the SDK starts.
            GlobalSetting.setAgreePrivacyStrategy(false);
            // The application context is passed instead of the caller's context, so an Activity
            // handed to init is not what the SDK receives.
            GDTADManager.getInstance().initWith(context.getApplicationContext(), adAppId);
            // Reads the global JalnoRenAd config, not the AdConfig given to init(Context,
            // AdConfig). The personal-data flag therefore comes from whatever config JalnoRenAd
            // currently holds.
            AdConfig config = JalnoRenAd.getInstance().getAdConfig();
            // Only a true flag triggers updatePersonalData(true). When the flag is false, no call
            // is made and the SDK's personalization setting is not touched here.
            if (config.isDisablePersonalData()) {
                updatePersonalData(true);
            }
            // setInited runs only after initWith and the personal-data step have both completed.
            // If either throws, the app id is not recorded as initialized.
            setInited(true, adAppId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Delegates to the helper chosen by hybrid type. When no helper exists for that type, the
     * answer is false.
     */
    @Override
    public boolean isBannerLoaded(Context context, AdParam.Banner bannerParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, bannerParam}, this,
                changeQuickRedirect, false, "isBannerLoaded(Context,AdParam$Banner)",
                new Class[]{Context.class, AdParam.Banner.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(context, bannerParam);
        if (baseBannerHelper != null) {
            return baseBannerHelper.isLoaded();
        }
        return false;
    }

    /**
     * Readiness for full-screen video comes from the helper's isAdValid, not from a shared
     * isLoaded method.
     */
    @Override
    public boolean isFullVideoLoaded(Context context, AdParam.FullVideo fullVideoParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, fullVideoParam}, this,
                changeQuickRedirect, false, "isFullVideoLoaded(Context,AdParam$FullVideo)",
                new Class[]{Context.class, AdParam.FullVideo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        GdtFullVideoHelper helper = new HelperGet<GdtFullVideoHelper>().getInstance(
                context, GdtFullVideoHelper.class, mFullVideoMap, fullVideoParam
        );
        return helper.isAdValid();
    }

    /**
     * Interstitial readiness uses the helper's isReady check.
     */
    @Override
    public boolean isInterstitialLoaded(Context context, AdParam.Interstitial interstitialParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, interstitialParam}, this,
                changeQuickRedirect, false, "isInterstitialLoaded(Context,AdParam$Interstitial)",
                new Class[]{Context.class, AdParam.Interstitial.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        GdtInterstitialHelper helper = new HelperGet<GdtInterstitialHelper>().getInstance(
                context, GdtInterstitialHelper.class, mInterstitialMap, interstitialParam
        );
        return helper.isReady();
    }

    /**
     * Rewarded video readiness uses the helper's isReadyToShow check. Each ad kind asks its helper
     * through that helper's own method.
     */
    @Override
    public boolean isRewardVideoLoaded(Context context, AdParam.RewardVideo rewardVideoParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, rewardVideoParam}, this,
                changeQuickRedirect, false, "isRewardVideoLoaded(Context,AdParam$RewardVideo)",
                new Class[]{Context.class, AdParam.RewardVideo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        GdtRewardVideoHelper helper = new HelperGet<GdtRewardVideoHelper>().getInstance(
                context, GdtRewardVideoHelper.class, mRewardVideoMap, rewardVideoParam
        );
        return helper.isReadyToShow();
    }

    /**
     * Same pattern as isBannerLoaded. An unlisted hybrid type gives false, because
     * getBaseSplashHelper returns null for it.
     */
    @Override
    public boolean isSplashLoaded(Context context, AdParam.Splash splashParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, splashParam}, this,
                changeQuickRedirect, false, "isSplashLoaded(Context,AdParam$Splash)",
                new Class[]{Context.class, AdParam.Splash.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(context, splashParam);
        if (baseSplashHelper != null) {
            return baseSplashHelper.isLoaded();
        }
        return false;
    }

    /**
     * Loading requires checkInit to pass first. The listener is handed to checkInit as well, and
     * when it returns false the method stops before any helper is looked up or created.
     */
    @Override
    public void loadBanner(Context context, AdParam.Banner bannerParam,
            IAdListener.BannerListener listener) {
        if (PatchProxy.proxy(new Object[]{context, bannerParam, listener}, this,
                changeQuickRedirect, false,
                "loadBanner(Context,AdParam$Banner,IAdListener$BannerListener)",
                new Class[]{Context.class, AdParam.Banner.class,
                        IAdListener.BannerListener.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (!checkInit(context, bannerParam, listener)) {
            return;
        }
        // The helper is looked up only after the init check. A null result, from an unlisted
        // hybrid type, ends the call silently without touching the listener here.
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(context, bannerParam);
        if (baseBannerHelper != null) {
            baseBannerHelper.load(context, bannerParam, listener);
        }
    }

    /**
     * Same gate as loadBanner, then the full video helper loads using the param and listener.
     */
    @Override
    public void loadFullVideo(Context context, AdParam.FullVideo fullVideoParam,
            IAdListener.FullVideoListener listener) {
        if (PatchProxy.proxy(new Object[]{context, fullVideoParam, listener}, this,
                changeQuickRedirect, false,
                "loadFullVideo(Context,AdParam$FullVideo,IAdListener$FullVideoListener)",
                new Class[]{Context.class, AdParam.FullVideo.class,
                        IAdListener.FullVideoListener.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (!checkInit(context, fullVideoParam, listener)) {
            return;
        }
        GdtFullVideoHelper helper = new HelperGet<GdtFullVideoHelper>().getInstance(
                context, GdtFullVideoHelper.class, mFullVideoMap, fullVideoParam
        );
        helper.loadFullVideo(context, fullVideoParam, listener);
    }

    /**
     * Interstitial load: init check first, then the helper from mInterstitialMap performs the
     * load.
     */
    @Override
    public void loadInterstitial(Context context, AdParam.Interstitial interstitialParam,
            IAdListener.InterstitialListener listener) {
        if (PatchProxy.proxy(new Object[]{context, interstitialParam, listener}, this,
                changeQuickRedirect, false,
                "loadInterstitial(Context,AdParam$Interstitial,IAdListener$InterstitialListener)",
                new Class[]{Context.class, AdParam.Interstitial.class,
                        IAdListener.InterstitialListener.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (!checkInit(context, interstitialParam, listener)) {
            return;
        }
        GdtInterstitialHelper helper = new HelperGet<GdtInterstitialHelper>().getInstance(
                context, GdtInterstitialHelper.class, mInterstitialMap, interstitialParam
        );
        helper.loadInterstitial(context, interstitialParam, listener);
    }

    /**
     * Native load: once checkInit passes, the loader from mNativeMap receives the param and
     * listener.
     */
    @Override
    public void loadNative(Context context, AdParam.Native nativeParam,
            IAdListener.NativeListener listener) {
        if (PatchProxy.proxy(new Object[]{context, nativeParam, listener}, this,
                changeQuickRedirect, false,
                "loadNative(Context,AdParam$Native,IAdListener$NativeListener)",
                new Class[]{Context.class, AdParam.Native.class,
                        IAdListener.NativeListener.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (!checkInit(context, nativeParam, listener)) {
            return;
        }
        GdtNativeAdLoader nativeAdLoader = new HelperGet<GdtNativeAdLoader>().getInstance(
                context, GdtNativeAdLoader.class, mNativeMap, nativeParam
        );
        nativeAdLoader.loadNative(context, nativeParam, listener);
    }


    /**
     * Rewarded video load, following the same check-then-delegate order as the other ad kinds.
     */
    @Override
    public void loadRewardVideo(Context context, AdParam.RewardVideo rewardVideoParam,
            IAdListener.RewardVideoListener listener) {
        if (PatchProxy.proxy(new Object[]{context, rewardVideoParam, listener}, this,
                changeQuickRedirect, false,
                "loadRewardVideo(Context,AdParam$RewardVideo,IAdListener$RewardVideoListener)",
                new Class[]{Context.class, AdParam.RewardVideo.class,
                        IAdListener.RewardVideoListener.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        if (!checkInit(context, rewardVideoParam, listener)) {
            return;
        }
        GdtRewardVideoHelper helper = new HelperGet<GdtRewardVideoHelper>().getInstance(
                context, GdtRewardVideoHelper.class, mRewardVideoMap, rewardVideoParam
        );
        helper.loadRewardVideo(context, rewardVideoParam, listener);
    }

    /**
     * Splash load. The helper class is resolved from the hybrid type only after checkInit
     * succeeds, and nothing is loaded when no helper matches.
     */
    @Override
    public void loadSplash(Context context, AdParam.Splash splashParam,
            IAdListener.SplashListener listener) {
        if (PatchProxy.proxy(new Object[]{context, splashParam, listener}, this,
                changeQuickRedirect, false,
                "loadSplash(Context,AdParam$Splash,IAdListener$SplashListener)",
                new Class[]{Context.class, AdParam.Splash.class, IAdListener.SplashListener.class},
                Void.TYPE)
                .isSupported) {
            return;
        }
        if (!checkInit(context, splashParam, listener)) {
            return;
        }
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(context, splashParam);
        if (baseSplashHelper != null) {
            baseSplashHelper.load(context, splashParam, listener);
        }
    }

    /**
     * Forwards pause, using the same param, to four helpers: the native loader and the three
     * splash helpers (plain, with-native, and native-express). Banner, rewarded video,
     * interstitial and full video helpers are not paused here. The param is used for each lookup
     * whatever its own ad type is.
     */
    @Override
    public void pause(Activity activity, AdParam.Base baseParam) {
        if (PatchProxy.proxy(new Object[]{activity, baseParam}, this, changeQuickRedirect,
                false, "pause(Activity,AdParam$Base)",
                new Class[]{Activity.class, AdParam.Base.class}, Void.TYPE).isSupported) {
            return;
        }
        // The Activity serves as the Context for HelperGet. Each of the four lookups uses a
        // different map, so each returns a separate helper.
        GdtNativeAdLoader nativeAdLoader = new HelperGet<GdtNativeAdLoader>().getInstance(
                activity, GdtNativeAdLoader.class, mNativeMap, baseParam
        );
        nativeAdLoader.pause();

        GdtSplashHelper splashHelper = new HelperGet<GdtSplashHelper>().getInstance(
                activity, GdtSplashHelper.class, mSplashMap, baseParam
        );
        splashHelper.pause();

        com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashWithNativeHelper splashWithNativeHelper = new HelperGet<com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashWithNativeHelper>().getInstance(
                activity, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashWithNativeHelper.class, mSplashWithNativeMap, baseParam
        );
        splashWithNativeHelper.pause();

        com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashHelper splashWithNativeExpressHelper = new HelperGet<com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashHelper>().getInstance(
                activity, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashHelper.class, mSplashWithNativeExpressMap, baseParam
        );
        splashWithNativeExpressHelper.pause();
    }

    /**
     * Mirror of pause: the same four helpers, fetched the same way, receive resume in the same
     * order.
     */
    @Override
    public void resume(Activity activity, AdParam.Base baseParam) {
        if (PatchProxy.proxy(new Object[]{activity, baseParam}, this, changeQuickRedirect,
                false, "resume(Activity,AdParam$Base)",
                new Class[]{Activity.class, AdParam.Base.class}, Void.TYPE).isSupported) {
            return;
        }
        GdtNativeAdLoader nativeAdLoader = new HelperGet<GdtNativeAdLoader>().getInstance(
                activity, GdtNativeAdLoader.class, mNativeMap, baseParam
        );
        nativeAdLoader.resume();

        GdtSplashHelper splashHelper = new HelperGet<GdtSplashHelper>().getInstance(
                activity, GdtSplashHelper.class, mSplashMap, baseParam
        );
        splashHelper.resume();

        com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashWithNativeHelper splashWithNativeHelper = new HelperGet<com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashWithNativeHelper>().getInstance(
                activity, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashWithNativeHelper.class, mSplashWithNativeMap, baseParam
        );
        splashWithNativeHelper.resume();

        com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashHelper splashWithNativeExpressHelper = new HelperGet<com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashHelper>().getInstance(
                activity, com.ralbetec.jalnoren.ad.gdt.hybrid.helper.GdtSplashHelper.class, mSplashWithNativeExpressMap, baseParam
        );
        splashWithNativeExpressHelper.resume();
    }

    /**
     * Shows the banner in the container carried by the param. The helper's boolean result is
     * returned, and the result is false when no helper matches the hybrid type.
     */
    @Override
    public boolean showBanner(Activity activity, AdParam.Banner bannerParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, bannerParam}, this,
                changeQuickRedirect, false, "showBanner(Activity,AdParam$Banner)",
                new Class[]{Activity.class, AdParam.Banner.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(activity, bannerParam);
        if (baseBannerHelper != null) {
            return baseBannerHelper.show(activity, bannerParam.getContainer());
        }
        return false;
    }

    /**
     * Returns whatever the full video helper's showFullVideo reports for this Activity.
     */
    @Override
    public boolean showFullVideo(Activity activity, AdParam.FullVideo fullVideoParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, fullVideoParam}, this,
                changeQuickRedirect, false, "showFullVideo(Activity,AdParam$FullVideo)",
                new Class[]{Activity.class, AdParam.FullVideo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        GdtFullVideoHelper helper = new HelperGet<GdtFullVideoHelper>().getInstance(
                activity, GdtFullVideoHelper.class, mFullVideoMap, fullVideoParam
        );
        return helper.showFullVideo(activity);
    }

    /**
     * Returns the interstitial helper's show result for this Activity.
     */
    @Override
    public boolean showInterstitial(Activity activity, AdParam.Interstitial interstitialParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, interstitialParam}, this,
                changeQuickRedirect, false, "showInterstitial(Activity,AdParam$Interstitial)",
                new Class[]{Activity.class, AdParam.Interstitial.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        GdtInterstitialHelper helper = new HelperGet<GdtInterstitialHelper>().getInstance(
                activity, GdtInterstitialHelper.class, mInterstitialMap, interstitialParam
        );
        return helper.show(activity);
    }

    /**
     * The Activity is used only to fetch the loader. The loader's showNative receives the param,
     * the caller's container and the native bean, and its boolean result is returned.
     */
    @Override
    public boolean showNative(Activity activity, AdParam.Native nativeParam, ViewGroup container,
            AdNativeBean bean) {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{activity, nativeParam, container, bean}, this, changeQuickRedirect,
                false, "showNative(Activity,AdParam$Native,ViewGroup,AdNativeBean)",
                new Class[]{Activity.class, AdParam.Native.class, ViewGroup.class,
                        AdNativeBean.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        GdtNativeAdLoader nativeAdLoader = new HelperGet<GdtNativeAdLoader>().getInstance(
                activity, GdtNativeAdLoader.class, mNativeMap, nativeParam
        );
        return nativeAdLoader.showNative(nativeParam, container, bean);
    }


    /**
     * Returns the rewarded video helper's showRewardVideo result.
     */
    @Override
    public boolean showRewardVideo(Activity activity, AdParam.RewardVideo rewardVideoParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, rewardVideoParam}, this,
                changeQuickRedirect, false, "showRewardVideo(Activity,AdParam$RewardVideo)",
                new Class[]{Activity.class, AdParam.RewardVideo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        GdtRewardVideoHelper helper = new HelperGet<GdtRewardVideoHelper>().getInstance(
                activity, GdtRewardVideoHelper.class, mRewardVideoMap, rewardVideoParam
        );
        return helper.showRewardVideo(activity);
    }

    /**
     * Shows the splash in the param's container through the helper chosen by hybrid type. An
     * unlisted type returns false without showing anything.
     */
    @Override
    public boolean showSplash(Activity activity, AdParam.Splash splashParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, splashParam}, this,
                changeQuickRedirect, false, "showSplash(Activity,AdParam$Splash)",
                new Class[]{Activity.class, AdParam.Splash.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(activity, splashParam);
        if (baseSplashHelper != null) {
            return baseSplashHelper.show(activity, splashParam.getContainer());
        }
        return false;
    }

    /**
     * Converts the boolean into GDT's integer personalization state. It is called from init when
     * the JalnoRenAd config disables personal data, and it can also be called directly.
     */
    @Override
    public void updatePersonalData(boolean isDisablePersonalData) {
        // PatchProxy takes its arguments as an Object array, so the boolean is passed as a Byte of
        // 1 for true or 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(isDisablePersonalData ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false,
                "updatePersonalData(boolean)",
                new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // true maps to 1 and false to 0. For example, updatePersonalData(true) sets the state to
        // 1, which the log line below describes as blocking personalized ads.
        GlobalSetting.setPersonalizedState(isDisablePersonalData ? 1 : 0);
        // Logs the meaning of the two states, then logs the value that was actually applied, so
        // the chosen state can be read from the logs.
        LogUtil.i("GdtProvider updatePersonalData 1 屏蔽个性化推荐广告 ;0 所有非1的值 不屏蔽个性化推荐广告");
        LogUtil.i("GdtProvider updatePersonalData GlobalSetting.setPersonalizedState:" + (isDisablePersonalData ? 1 : 0));
    }
}
