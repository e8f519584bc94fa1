/*
 * Adapts the KsAdSDK to the shared BaseAdProvider contract, so the ad core can load, show, query
 * and destroy splash, banner, reward video, interstitial, full-screen video and native ads through
 * one object. The three-argument init builds an SdkConfig, starts the SDK and records the app id
 * as initialised. Every load, show, isLoaded and destroy call is then routed to a helper of the
 * matching kind, and for splash and banner the param's hybrid type also picks the helper. Helpers
 * come from HelperGet together with one of seven per-kind maps owned by this instance, and each
 * destroy method drops the entry keyed by the param's getUniqueKey(). Every method, including
 * those of the anonymous controllers, first hands its arguments to the Robust PatchProxy, and a
 * supported patch result replaces the body.
 */
package com.ralbetec.jalnoren.ad.ks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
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
import com.ralbetec.jalnoren.ad.ks.impl.KsFullVideoHelper;
import com.ralbetec.jalnoren.ad.ks.impl.KsInterstitialHelper;
import com.ralbetec.jalnoren.ad.ks.impl.KsNativeHelper;
import com.ralbetec.jalnoren.ad.ks.impl.KsRewardVideoHelper;
import com.ralbetec.jalnoren.ad.ks.impl.KsSplashHelper;
import com.ralbetec.jalnoren.ad.ks.hybrid.helper.KsHybridBannerHelper;
import com.ralbetec.jalnoren.ad.ks.hybrid.helper.KsHybridSplashHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 快手广告方案商
 */
public class KsProvider extends BaseAdProvider {

    /**
     * Static Robust hook passed to every PatchProxy.proxy call in this class, so a loaded patch
     * can take over any method by its signature string.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One map per ad kind is handed to HelperGet for its helpers, and the destroy methods remove
     * entries from it by the param's getUniqueKey().
     */
    private Map<String, KsSplashHelper> mSplashMap = new HashMap<>();
    private Map<String, KsRewardVideoHelper> mRewardVideoMap = new HashMap<>();
    private Map<String, KsInterstitialHelper> mInterstitialMap = new HashMap<>();
    private Map<String, KsFullVideoHelper> mFullVideoMap = new HashMap<>();
    private Map<String, KsNativeHelper> mNativeMap = new HashMap<>();
    /**
     * Hybrid splash helpers (hybridType 1) live apart from plain splash helpers (hybridType 0), so
     * the two kinds use separate entries even when the unique key is the same.
     */
    private Map<String, KsHybridSplashHelper> mSplashWithNativeMap = new HashMap<>();
    /**
     * Banners have only this hybrid map; there is no plain banner map, matching
     * getBaseBannerHelper, which serves hybridType 1 only.
     */
    private Map<String, KsHybridBannerHelper> mBannerWithNativeMap = new HashMap<>();

    /**
     * @param context context
     * @param config  广告初始化配置
     */
    @Override
    public void init(final Context context, AdConfig config) {
        // If a Robust patch reports isSupported, its version has already run and this body is
        // skipped.
        if (PatchProxy.proxy(new Object[]{context, config}, this, changeQuickRedirect, false, "init(Context,AdConfig)", new Class[]{Context.class, AdConfig.class}, void.class).isSupported) {
            return;
        }
        // The check is by Kuaishou app id, which pairs with setInited(true, appId) at the end of
        // the three-argument init, so repeat calls with the same id do nothing.
        if (isInited(config.getKsAppId())) {
            return;
        }
        // A null or empty app id leaves the SDK uninitialised; the empty app name passed on is not
        // read, because the SDK name comes from ApkUtil.getAppName instead.
        if (!TextUtils.isEmpty(config.getKsAppId())) {
            init(context, config.getKsAppId(), "");
        }
    }

    /**
     * Returns the hybrid banner helper only when hybridType is 1; any other value gives null, so
     * loadBanner does nothing and isBannerLoaded and showBanner report false.
     */
    private BaseBannerHelper getBaseBannerHelper(Context context, AdParam.Banner baseParam) {
        // A supported patch result is cast to BaseBannerHelper and returned in place of the lookup
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "getBaseBannerHelper(Context,AdParam$Banner)", new Class[]{Context.class, AdParam.Banner.class}, BaseBannerHelper.class);
        if (result.isSupported) {
            return (BaseBannerHelper) result.result;
        }
        // only the hybrid (native-backed) banner is supported
        return baseParam.getHybridType() == 1
                ? (BaseBannerHelper) new HelperGet().getInstance(context, KsHybridBannerHelper.class, this.mBannerWithNativeMap, baseParam)
                : null;
    }

    /**
     * Chooses the splash helper by hybridType: 1 gives KsHybridSplashHelper from
     * mSplashWithNativeMap, 0 gives KsSplashHelper from mSplashMap, and any other value, such as
     * 2, returns null, which the load, show and isLoaded callers treat as no ad.
     */
    private BaseSplashHelper getBaseSplashHelper(Context context, AdParam.Splash baseParam) {
        BaseSplashHelper baseSplashHelper;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "getBaseSplashHelper(Context,AdParam$Splash)", new Class[]{Context.class, AdParam.Splash.class}, BaseSplashHelper.class);
        if (result.isSupported) {
            return (BaseSplashHelper) result.result;
        }
        if (baseParam.getHybridType() == 1) {
            baseSplashHelper = (BaseSplashHelper) new HelperGet().getInstance(context, KsHybridSplashHelper.class, this.mSplashWithNativeMap, baseParam);
        } else if (baseParam.getHybridType() != 0) {
            return null;
        } else {
            baseSplashHelper = (BaseSplashHelper) new HelperGet().getInstance(context, KsSplashHelper.class, this.mSplashMap, baseParam);
        }
        return baseSplashHelper;
    }

    @Override
    public void destroyBanner(Context context, AdParam.Banner baseParam) {
        if (PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "destroyBanner(Context,AdParam$Banner)", new Class[]{Context.class, AdParam.Banner.class}, void.class).isSupported) {
            return;
        }
        // The helper is resolved through the same hybridType rule as loading, so destroy reaches
        // the helper that load used.
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(context, baseParam);
        if (baseBannerHelper != null) {
            baseBannerHelper.destroy();
        }
        // Only hybridType 1 banners are kept in a map, so no other banner type has an entry to
        // remove.
        if (baseParam.getHybridType() == 1) {
            this.mBannerWithNativeMap.remove(baseParam.getUniqueKey());
        }
    }

    @Override
    public void destroyFullVideo(Context context, AdParam.FullVideo baseParam) {
        // Each destroy method below follows one pattern: fetch the helper through HelperGet, call
        // destroy, then remove the map entry.
        if (PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "destroyFullVideo(Context,AdParam$FullVideo)", new Class[]{Context.class, AdParam.FullVideo.class}, void.class).isSupported) {
            return;
        }
        ((KsFullVideoHelper) new HelperGet().getInstance(context, KsFullVideoHelper.class, this.mFullVideoMap, baseParam)).destroy();
        // Removal comes after destroy, so the helper is fetched through its map while the entry is
        // still there, and once the entry is dropped the map no longer holds that helper for this
        // key.
        this.mFullVideoMap.remove(baseParam.getUniqueKey());
    }

    @Override
    public void destroyInterstitial(Context context, AdParam.Interstitial baseParam) {
        if (PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "destroyInterstitial(Context,AdParam$Interstitial)", new Class[]{Context.class, AdParam.Interstitial.class}, void.class).isSupported) {
            return;
        }
        ((KsInterstitialHelper) new HelperGet().getInstance(context, KsInterstitialHelper.class, this.mInterstitialMap, baseParam)).destroy();
        this.mInterstitialMap.remove(baseParam.getUniqueKey());
    }

    @Override
    public void destroyNative(Context context, AdParam.Native baseParam) {
        if (PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "destroyNative(Context,AdParam$Native)", new Class[]{Context.class, AdParam.Native.class}, void.class).isSupported) {
            return;
        }
        ((KsNativeHelper) new HelperGet().getInstance(context, KsNativeHelper.class, this.mNativeMap, baseParam)).destroy();
        this.mNativeMap.remove(baseParam.getUniqueKey());
    }

    @Override
    public void destroyRewardVideo(Context context, AdParam.RewardVideo baseParam) {
        if (PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "destroyRewardVideo(Context,AdParam$RewardVideo)", new Class[]{Context.class, AdParam.RewardVideo.class}, void.class).isSupported) {
            return;
        }
        ((KsRewardVideoHelper) new HelperGet().getInstance(context, KsRewardVideoHelper.class, this.mRewardVideoMap, baseParam)).destroy();
        this.mRewardVideoMap.remove(baseParam.getUniqueKey());
    }

    @Override
    public void destroySplash(Context context, AdParam.Splash baseParam) {
        Map map;
        // The map variable is raw because it must hold either splash map, whose value types
        // differ.
        if (PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "destroySplash(Context,AdParam$Splash)", new Class[]{Context.class, AdParam.Splash.class}, void.class).isSupported) {
            return;
        }
        // A null helper, which happens for hybrid types other than 0 and 1, skips destroy but
        // still reaches the hybrid check below.
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(context, baseParam);
        if (baseSplashHelper != null) {
            baseSplashHelper.destroy();
        }
        // The map is chosen by the same hybridType rule as getBaseSplashHelper; an unknown type
        // returns with nothing removed.
        if (baseParam.getHybridType() == 1) {
            map = this.mSplashWithNativeMap;
        } else if (baseParam.getHybridType() != 0) {
            return;
        } else {
            map = this.mSplashMap;
        }
        map.remove(baseParam.getUniqueKey());
    }

    /**
     * Generic lookup used when the caller holds only an AdParam.Base: the param's runtime class
     * picks the map and helper class, and one shared getInstance call at the end builds the
     * result.
     */
    @Override
    public BaseHelper getBaseHelper(Context context, AdParam.Base baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "getBaseHelper(Context,AdParam$Base)", new Class[]{Context.class, AdParam.Base.class}, BaseHelper.class);
        if (result.isSupported) {
            return (BaseHelper) result.result;
        }
        HelperGet get;
        Map map;
        Class helperClass;
        // Every Banner param maps to the hybrid banner helper here; this method does not check
        // hybridType for banners.
        if (baseParam instanceof AdParam.Banner) {
            get = new HelperGet();
            map = this.mBannerWithNativeMap;
            helperClass = KsHybridBannerHelper.class;
        } else if (baseParam instanceof AdParam.Splash) {
            // Splash follows the hybridType rule: 0 gives the plain helper, 1 the hybrid one, and
            // anything else returns null.
            int hybridType = baseParam.getHybridType();
            if (hybridType != 0) {
                if (hybridType != 1) {
                    return null;
                }
                get = new HelperGet();
                map = this.mSplashWithNativeMap;
                helperClass = KsHybridSplashHelper.class;
            } else {
                get = new HelperGet();
                map = this.mSplashMap;
                helperClass = KsSplashHelper.class;
            }
        } else if (baseParam instanceof AdParam.RewardVideo) {
            get = new HelperGet();
            map = this.mRewardVideoMap;
            helperClass = KsRewardVideoHelper.class;
        } else if (baseParam instanceof AdParam.Interstitial) {
            get = new HelperGet();
            map = this.mInterstitialMap;
            helperClass = KsInterstitialHelper.class;
        } else if (baseParam instanceof AdParam.FullVideo) {
            get = new HelperGet();
            map = this.mFullVideoMap;
            helperClass = KsFullVideoHelper.class;
        } else {
            // A param that matches none of the six ad kinds has no helper, so null is returned.
            if (!(baseParam instanceof AdParam.Native)) {
                return null;
            }
            get = new HelperGet();
            map = this.mNativeMap;
            helperClass = KsNativeHelper.class;
        }
        // helperClass and map are raw types so one call can serve every branch; the caller must
        // cast the result to the concrete helper it expects.
        return get.getInstance(context, helperClass, map, baseParam);
    }

    /**
     * Returns true once KsAdSDK.init has run and the inited flag is set for appId, and returns
     * false if any step throws.
     */
    @Override
    public final boolean init(final Context context, String appId, String appName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, appId, appName}, this, changeQuickRedirect, false, "init(Context,String,String)", new Class[]{Context.class, String.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Reads the global AdConfig to decide between the two custom controllers and whether
            // personal recommendation must start disabled.
            AdConfig adConfig = JalnoRenAd.getInstance().getAdConfig();
            SdkConfig.Builder builder = new SdkConfig.Builder().appId(appId).appName(ApkUtil.getAppName(context));
            // Notifications are turned on, and SDK debug logging follows AdConfig.isDebug().
            builder.showNotification(true).debug(JalnoRenAd.getInstance().getAdConfig().isDebug());
            // When the host app supplies a DeviceCallBack, the controller takes MAC, phone-state
            // and device-id answers from it; location and storage still follow runtime permission
            // checks.
            if (!(adConfig == null || adConfig.getDeviceCallBack() == null)) {
                AdConfig.DeviceCallBack deviceCallBack = adConfig.getDeviceCallBack();
                // The anonymous controller captures context and deviceCallBack, which is why
                // context is declared final in the method signature.
                builder.customController(new KsCustomController() {
                    // Each anonymous controller has its own Robust hook, separate from the outer
                    // class's field.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean canReadLocation() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canReadLocation()", new Class[0], boolean.class);
                        if (result1.isSupported) {
                            return (Boolean) result1.result;
                        }
                        // Location access is allowed only when the app holds
                        // ACCESS_COARSE_LOCATION at the moment the SDK asks.
                        return PermissionUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
                    }

                    @Override
                    public boolean canUseMacAddress() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canUseMacAddress()", new Class[0], boolean.class);
                        if (result1.isSupported) {
                            return (Boolean) result1.result;
                        }
                        // MAC use is decided by the host app through DeviceCallBack.
                        return deviceCallBack.canUseMacAddress();
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canUsePhoneState()", new Class[0], boolean.class);
                        if (result1.isSupported) {
                            return (Boolean) result1.result;
                        }
                        // In this branch phone-state use is decided by the host app, not by
                        // checking READ_PHONE_STATE.
                        return deviceCallBack.canUsePhoneState();
                    }

                    @Override
                    public boolean canUseStoragePermission() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canUseStoragePermission()", new Class[0], boolean.class);
                        if (result1.isSupported) {
                            return (Boolean) result1.result;
                        }
                        // Storage use is allowed only while WRITE_EXTERNAL_STORAGE is granted.
                        return PermissionUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }

                    @Override
                    public String getAndroidId() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAndroidId()", new Class[0], String.class);
                        if (result1.isSupported) {
                            return (String) result1.result;
                        }
                        // The device id is whatever the host callback returns and is handed to the
                        // SDK as is.
                        return deviceCallBack.getAndroidId();
                    }

                    @Override
                    public String getImei() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getImei()", new Class[0], String.class);
                        if (result1.isSupported) {
                            return (String) result1.result;
                        }
                        return deviceCallBack.getImei();
                    }

                    @Override
                    public String[] getImeis() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getImeis()", new Class[0], String[].class);
                        if (result1.isSupported) {
                            return (String[]) result1.result;
                        }
                        // Multi-slot IMEIs come from the host callback as an array, passed through
                        // unchanged.
                        return deviceCallBack.getImeis();
                    }

                    @Override
                    public String getMacAddress() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getMacAddress()", new Class[0], String.class);
                        if (result1.isSupported) {
                            return (String) result1.result;
                        }
                        return deviceCallBack.getMacAddress();
                    }
                });
            } else {
                // Without a DeviceCallBack this controller overrides only location, phone state
                // and storage, so every other question gets the KsCustomController default answer.
                builder.customController(new KsCustomController() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean canReadLocation() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canReadLocation()", new Class[0], boolean.class);
                        if (result1.isSupported) {
                            return (Boolean) result1.result;
                        }
                        return PermissionUtil.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canUsePhoneState()", new Class[0], boolean.class);
                        if (result1.isSupported) {
                            return (Boolean) result1.result;
                        }
                        // In the fallback branch phone-state use depends on the READ_PHONE_STATE
                        // runtime permission.
                        return PermissionUtil.hasPermission(context, "android.permission.READ_PHONE_STATE");
                    }

                    @Override
                    public boolean canUseStoragePermission() {
                        PatchProxyResult result1 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "canUseStoragePermission()", new Class[0], boolean.class);
                        if (result1.isSupported) {
                            return (Boolean) result1.result;
                        }
                        return PermissionUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                });
            }
            // The SDK starts with the built config; anything thrown here skips setInited and ends
            // in the catch, which returns false.
            KsAdSDK.init(context, builder.build());
            // Personal recommendation is switched off right after init when the global config asks
            // for it, before any ad is loaded.
            if (JalnoRenAd.getInstance().getAdConfig().isDisablePersonalData()) {
                updatePersonalData(true);
            }
            // setInited runs only after KsAdSDK.init and the personal-data step finish without
            // throwing.
            setInited(true, appId);
            return true;
        } catch (Exception e) {
            // The exception is printed and turned into a false return, not passed up to the
            // caller.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean isBannerLoaded(Context context, AdParam.Banner baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "isBannerLoaded(Context,AdParam$Banner)", new Class[]{Context.class, AdParam.Banner.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // An unsupported hybrid type gives a null helper, which counts as not loaded.
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(context, baseParam);
        return baseBannerHelper != null && baseBannerHelper.isLoaded();
    }

    @Override
    public boolean isFullVideoLoaded(Context context, AdParam.FullVideo baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "isFullVideoLoaded(Context,AdParam$FullVideo)", new Class[]{Context.class, AdParam.FullVideo.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Full-video readiness comes from the helper's hasAd().
        return ((KsFullVideoHelper) new HelperGet().getInstance(context, KsFullVideoHelper.class, this.mFullVideoMap, baseParam)).hasAd();
    }

    @Override
    public boolean isInterstitialLoaded(Context context, AdParam.Interstitial baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "isInterstitialLoaded(Context,AdParam$Interstitial)", new Class[]{Context.class, AdParam.Interstitial.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ((KsInterstitialHelper) new HelperGet().getInstance(context, KsInterstitialHelper.class, this.mInterstitialMap, baseParam)).hasAd();
    }

    @Override
    public boolean isRewardVideoLoaded(Context context, AdParam.RewardVideo baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "isRewardVideoLoaded(Context,AdParam$RewardVideo)", new Class[]{Context.class, AdParam.RewardVideo.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Reward video readiness comes from isReady(), while full video and interstitial use
        // hasAd().
        return ((KsRewardVideoHelper) new HelperGet().getInstance(context, KsRewardVideoHelper.class, this.mRewardVideoMap, baseParam)).isReady();
    }

    @Override
    public boolean isSplashLoaded(Context context, AdParam.Splash baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseParam}, this, changeQuickRedirect, false, "isSplashLoaded(Context,AdParam$Splash)", new Class[]{Context.class, AdParam.Splash.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A splash with an unknown hybrid type has no helper and so reports not loaded.
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(context, baseParam);
        return baseSplashHelper != null && baseSplashHelper.isLoaded();
    }

    @Override
    public void loadBanner(Context context, AdParam.Banner baseParam, IAdListener.BannerListener listener) {
        // Loading goes ahead only when the patch does not take over and checkInit passes;
        // checkInit also receives the listener, and when it fails no helper is touched.
        if (PatchProxy.proxy(new Object[]{context, baseParam, listener}, this, changeQuickRedirect, false, "loadBanner(Context,AdParam$Banner,IAdListener$BannerListener)", new Class[]{Context.class, AdParam.Banner.class, IAdListener.BannerListener.class}, void.class).isSupported || !checkInit(context, baseParam, listener)) {
            return;
        }
        // A null helper, for any hybridType other than 1, means the request ends without reaching
        // the SDK.
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(context, baseParam);
        if (baseBannerHelper != null) {
            baseBannerHelper.load(context, baseParam, listener);
        }
    }

    @Override
    public void loadFullVideo(Context context, AdParam.FullVideo baseParam, IAdListener.FullVideoListener listener) {
        if (PatchProxy.proxy(new Object[]{context, baseParam, listener}, this, changeQuickRedirect, false, "loadFullVideo(Context,AdParam$FullVideo,IAdListener$FullVideoListener)", new Class[]{Context.class, AdParam.FullVideo.class, IAdListener.FullVideoListener.class}, void.class).isSupported || !checkInit(context, baseParam, listener)) {
            return;
        }
        ((KsFullVideoHelper) new HelperGet().getInstance(context, KsFullVideoHelper.class, this.mFullVideoMap, baseParam)).loadFullVideo(context, baseParam, listener);
    }

    @Override
    public void loadInterstitial(Context context, AdParam.Interstitial baseParam, IAdListener.InterstitialListener listener) {
        if (PatchProxy.proxy(new Object[]{context, baseParam, listener}, this, changeQuickRedirect, false, "loadInterstitial(Context,AdParam$Interstitial,IAdListener$InterstitialListener)", new Class[]{Context.class, AdParam.Interstitial.class, IAdListener.InterstitialListener.class}, void.class).isSupported || !checkInit(context, baseParam, listener)) {
            return;
        }
        ((KsInterstitialHelper) new HelperGet().getInstance(context, KsInterstitialHelper.class, this.mInterstitialMap, baseParam)).loadInterstitial(context, baseParam, listener);
    }

    @Override
    public void loadNative(Context context, AdParam.Native baseParam, IAdListener.NativeListener listener) {
        if (PatchProxy.proxy(new Object[]{context, baseParam, listener}, this, changeQuickRedirect, false, "loadNative(Context,AdParam$Native,IAdListener$NativeListener)", new Class[]{Context.class, AdParam.Native.class, IAdListener.NativeListener.class}, void.class).isSupported || !checkInit(context, baseParam, listener)) {
            return;
        }
        ((KsNativeHelper) new HelperGet().getInstance(context, KsNativeHelper.class, this.mNativeMap, baseParam)).loadNative(context, baseParam, listener);
    }

    @Override
    public void loadRewardVideo(Context context, AdParam.RewardVideo baseParam, IAdListener.RewardVideoListener listener) {
        if (PatchProxy.proxy(new Object[]{context, baseParam, listener}, this, changeQuickRedirect, false, "loadRewardVideo(Context,AdParam$RewardVideo,IAdListener$RewardVideoListener)", new Class[]{Context.class, AdParam.RewardVideo.class, IAdListener.RewardVideoListener.class}, void.class).isSupported || !checkInit(context, baseParam, listener)) {
            return;
        }
        ((KsRewardVideoHelper) new HelperGet().getInstance(context, KsRewardVideoHelper.class, this.mRewardVideoMap, baseParam)).loadRewardVideo(context, baseParam, listener);
    }

    @Override
    public void loadSplash(Context context, AdParam.Splash baseParam, IAdListener.SplashListener listener) {
        if (PatchProxy.proxy(new Object[]{context, baseParam, listener}, this, changeQuickRedirect, false, "loadSplash(Context,AdParam$Splash,IAdListener$SplashListener)", new Class[]{Context.class, AdParam.Splash.class, IAdListener.SplashListener.class}, void.class).isSupported || !checkInit(context, baseParam, listener)) {
            return;
        }
        // The helper choice follows the hybridType rule, so a plain splash (0) and a hybrid splash
        // (1) load through different helpers.
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(context, baseParam);
        if (baseSplashHelper != null) {
            baseSplashHelper.load(context, baseParam, listener);
        }
    }

    /**
     * Pause and resume look the param up in both the plain and the hybrid splash maps and call the
     * helper from each, whatever its hybridType.
     */
    @Override
    public void pause(Activity activity, AdParam.Base baseParam) {
        if (PatchProxy.proxy(new Object[]{activity, baseParam}, this, changeQuickRedirect, false, "pause(Activity,AdParam$Base)", new Class[]{Activity.class, AdParam.Base.class}, void.class).isSupported) {
            return;
        }
        ((KsSplashHelper) new HelperGet().getInstance(activity, KsSplashHelper.class, this.mSplashMap, baseParam)).pause();
        ((KsHybridSplashHelper) new HelperGet().getInstance(activity, KsHybridSplashHelper.class, this.mSplashWithNativeMap, baseParam)).pause();
    }

    @Override
    public void resume(Activity activity, AdParam.Base baseParam) {
        if (PatchProxy.proxy(new Object[]{activity, baseParam}, this, changeQuickRedirect, false, "resume(Activity,AdParam$Base)", new Class[]{Activity.class, AdParam.Base.class}, void.class).isSupported) {
            return;
        }
        ((KsSplashHelper) new HelperGet().getInstance(activity, KsSplashHelper.class, this.mSplashMap, baseParam)).resume();
        ((KsHybridSplashHelper) new HelperGet().getInstance(activity, KsHybridSplashHelper.class, this.mSplashWithNativeMap, baseParam)).resume();
    }

    @Override
    public boolean showBanner(Activity activity, AdParam.Banner baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, baseParam}, this, changeQuickRedirect, false, "showBanner(Activity,AdParam$Banner)", new Class[]{Activity.class, AdParam.Banner.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Banner and splash are shown in the container carried by the param, while native ads take
        // a container argument from the caller.
        BaseBannerHelper baseBannerHelper = getBaseBannerHelper(activity, baseParam);
        if (baseBannerHelper != null) {
            // The result is the helper's own show outcome; a null helper gives false below.
            return baseBannerHelper.show(activity, baseParam.getContainer());
        }
        return false;
    }

    @Override
    public boolean showFullVideo(Activity activity, AdParam.FullVideo baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, baseParam}, this, changeQuickRedirect, false, "showFullVideo(Activity,AdParam$FullVideo)", new Class[]{Activity.class, AdParam.FullVideo.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Shows on the given Activity, and the boolean comes from the helper.
        return ((KsFullVideoHelper) new HelperGet().getInstance(activity, KsFullVideoHelper.class, this.mFullVideoMap, baseParam)).showFullVideo(activity);
    }

    @Override
    public boolean showInterstitial(Activity activity, AdParam.Interstitial baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, baseParam}, this, changeQuickRedirect, false, "showInterstitial(Activity,AdParam$Interstitial)", new Class[]{Activity.class, AdParam.Interstitial.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ((KsInterstitialHelper) new HelperGet().getInstance(activity, KsInterstitialHelper.class, this.mInterstitialMap, baseParam)).showInterstitial(activity);
    }

    @Override
    public boolean showNative(Activity activity, AdParam.Native baseParam, ViewGroup container, AdNativeBean data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, baseParam, container, data}, this, changeQuickRedirect, false, "showNative(Activity,AdParam$Native,ViewGroup,AdNativeBean)", new Class[]{Activity.class, AdParam.Native.class, ViewGroup.class, AdNativeBean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The native helper receives the param, the caller's container and the AdNativeBean to
        // render; the Activity is used only for the helper lookup.
        return ((KsNativeHelper) new HelperGet().getInstance(activity, KsNativeHelper.class, this.mNativeMap, baseParam)).showNative(baseParam, container, data);
    }

    @Override
    public boolean showRewardVideo(Activity activity, AdParam.RewardVideo baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, baseParam}, this, changeQuickRedirect, false, "showRewardVideo(Activity,AdParam$RewardVideo)", new Class[]{Activity.class, AdParam.RewardVideo.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The reward video helper's show(activity) result is returned unchanged.
        return ((KsRewardVideoHelper) new HelperGet().getInstance(activity, KsRewardVideoHelper.class, this.mRewardVideoMap, baseParam)).show(activity);
    }

    @Override
    public boolean showSplash(Activity activity, AdParam.Splash baseParam) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, baseParam}, this, changeQuickRedirect, false, "showSplash(Activity,AdParam$Splash)", new Class[]{Activity.class, AdParam.Splash.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        BaseSplashHelper baseSplashHelper = getBaseSplashHelper(activity, baseParam);
        if (baseSplashHelper != null) {
            return baseSplashHelper.show(activity, baseParam.getContainer());
        }
        return false;
    }

    @Override
    public void updatePersonalData(boolean disable) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the PatchProxy argument
        // array.
        if (PatchProxy.proxy(new Object[]{new Byte(disable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "updatePersonalData(boolean)", new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // The SDK flag is the reverse of the argument: disable true gives
        // setPersonalRecommend(false), and disable false gives true.
        boolean z = !disable;
        KsAdSDK.setPersonalRecommend(z);
        // Logs what the switch means: turning personal recommendation off keeps the number of ads
        // the same but makes them less relevant, with false meaning off and true meaning on.
        LogUtil.i("KsProvider updatePersonalData 个性化推荐⼴告开关：关闭后，看到的⼴告数量不变，相关度将降低。 是否允许开启⼴告的个性化推荐 （false-关闭，true-开启）");
        LogUtil.i("KsProvider updatePersonalData KsAdSDK.setPersonalRecommend :" + z);
    }

    @Override
    public String getVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getVersion()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the version string reported by the KsAdSDK itself, not a version of this
        // provider.
        return KsAdSDK.getSDKVersion();
    }
}
