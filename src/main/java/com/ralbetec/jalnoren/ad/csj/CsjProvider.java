/*
 * Connects the shared ad core to the TTAdSdk library. The SDK is initialised from the app id in
 * AdConfig. After that, each ad format's load, show, loaded-check and destroy call goes to a
 * helper kept in a per-format map keyed by the param's uniqueKey. Banner and splash params also
 * pick their map, and so their helper class, by hybrid type. Only load calls pass through
 * checkInit first, and each destroy call releases the helper and then drops its map entry. The
 * personalised-ad setting goes into the SDK as a JSON data string at init and can be changed later
 * through updateAdConfig.
 */
package com.ralbetec.jalnoren.ad.csj;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.meituan.robust.ChangeQuickRedirect;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.ExtraConfig;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.provider.HelperGet;
import com.ralbetec.jalnoren.ad.core.internal.util.ApkUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.csj.helper.CsjBannerHelper;
import com.ralbetec.jalnoren.ad.csj.helper.CsjFullVideoHelper;
import com.ralbetec.jalnoren.ad.csj.helper.CsjInterstitialHelper;
import com.ralbetec.jalnoren.ad.csj.helper.CsjNativeHelper;
import com.ralbetec.jalnoren.ad.csj.helper.CsjRewardVideoHelper;
import com.ralbetec.jalnoren.ad.csj.helper.CsjSplashHelper;
import com.ralbetec.jalnoren.ad.csj.hybrid.banner.CsjHybridSplashHelper;
import com.ralbetec.jalnoren.ad.csj.hybrid.banner.NativeBannerHelper;
import com.ralbetec.jalnoren.ad.csj.hybrid.banner.NativeExpressBannerHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 穿山甲
 */

public class CsjProvider extends BaseAdProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    // key=uniqueKey 值=广告实例
    private Map<String , CsjBannerHelper> mBannerMap = new HashMap<>();
    private Map<String , CsjSplashHelper> mSplashMap = new HashMap<>();
    private Map<String , CsjRewardVideoHelper> mRewardVideoMap = new HashMap<>();
    private Map<String , CsjInterstitialHelper> mInterstitialMap = new HashMap<>();
    private Map<String , CsjFullVideoHelper> mFullVideoMap = new HashMap<>();
    private Map<String , CsjNativeHelper> mNativeMap = new HashMap<>();
    /**
     * Hybrid splash and both hybrid banner kinds each have their own map, so the same uniqueKey
     * can hold a plain and a hybrid helper at the same moment without one replacing the other.
     */
    private Map<String , CsjHybridSplashHelper> mSplashWithNativeMap = new HashMap<>();
    private Map<String , NativeBannerHelper> mBannerWithNativeMap = new HashMap<>();
    private Map<String , NativeExpressBannerHelper> mBannerWithNativeExpressMap = new HashMap<>();

    @Override
    public String getVersion() {
        return "4.2.0.3";
    }

    /**
     * The already-inited check runs before the empty check, and an empty app id skips SDK setup
     * entirely. In that case setInited is never reached, so the provider stays uninitialised and
     * later load calls depend on checkInit to reject them.
     */
    @Override
    public void init(Context context, AdConfig adConfig) {

        //不重复初始化
        if (isInited(adConfig.getCsjAppId())) {
            return;
        }
        if (!TextUtils.isEmpty(adConfig.getCsjAppId())) {
            // The empty media argument has no effect, because the three-argument init never reads
            // its media parameter.
            init(context, adConfig.getCsjAppId(), "");
        }
    }

    /**
     * Returns true once TTAdSdk.init has been called without throwing. That is not the same as the
     * SDK having started, because the success and failure outcomes arrive only through the
     * callback below. Returns false when building the config or calling init throws.
     */
    @Override
    public final boolean init(Context context, String appId, String media) {

        try {

            // A new builder is created on every call, so no settings carry over from an earlier
            // init. Every option is set explicitly here except the notification switch and the
            // data string, which are added only under their conditions.
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            builder.appId(appId);
            builder.appName(ApkUtil.getAppName(context));
            builder.useTextureView(false);
            builder.titleBarTheme(1); //添加TitleBar主题
            // Reads the debug flag from the global JalnoRenAd config rather than the AdConfig
            // passed to init(Context, AdConfig), so the two must agree.
            builder.debug(JalnoRenAd.getInstance().getAdConfig().isDebug());
            builder.directDownloadNetworkType(4);
            builder.supportMultiProcess(false); //目前不支持多进程
            // The notify option is written only when the flag is on. With the flag off, the
            // builder keeps whatever default the SDK applies.
            if (ExtraConfig.Csj.disableCsjDownloadNotification) {
                builder.allowShowNotify(false); //是否允许sdk展示通知栏提示
            }

            // The custom controller overrides only isCanUseLocation and returns false. Every other
            // controller permission keeps the base class behaviour.
            builder.customController(new TTCustomController() {
                @Override
                public boolean isCanUseLocation() {
                    return false;
                }
            });
            // This reads the global config, like the debug flag above. The payload holds the same
            // name and value pair that getData("0") builds, so the init-time opt-out matches a
            // later updatePersonalData(true).
            if (JalnoRenAd.getInstance().getAdConfig().isDisablePersonalData()) {
                //0：表⽰不向穿⼭甲推荐策略传⼊数据
                builder.data("[{\"name\":\"personal_ads_type\",\"value\":\"0\"}]");
                LogUtil.i("CsjProvider updatePersonalData 0，屏蔽个性化推荐\u2f34告 1，不屏蔽个性化推荐\u2f34告");
                LogUtil.i("CsjProvider updatePersonalData updateAdConfig 0");
            }
            // success() is empty and fail() only logs the code and message. Neither callback
            // changes the inited state or tells any listener.
            TTAdSdk.init(context, builder.build(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                }

                @Override
                public void fail(int code, String msg) {
                    LogUtil.i("TTAdSdk fail code=" + code + " message:" + msg);
                }
            });
            // This is reached whether or not the callback later reports failure, so a failed SDK
            // start is still recorded as inited for this app id.
            setInited(true, appId);
            return true;

        } catch (Exception e) {
            // Returning before setInited leaves this app id marked as not inited, so a later init
            // call will try again.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void loadBanner(Context context, AdParam.Banner bannerAdParam, IAdListener.BannerListener listener) {
        // If checkInit returns false, the call ends here and no helper is looked up or created.
        // What the listener hears in that case is decided inside checkInit.
        if (!checkInit(context, bannerAdParam, listener)) {
            return;
        }

        BaseBannerHelper bannerHelper = getBaseBannerHelper(context, bannerAdParam);
        // The helper is null when hybridType is not 0, 1 or 2. The load then does nothing and the
        // listener gets no callback from this method.
        if (bannerHelper != null) {
            bannerHelper.load(context, bannerAdParam, listener);
        }
    }

    /**
     * Unlike load, this skips checkInit and shows into the container carried by the param. With an
     * unsupported hybridType it returns false.
     */
    @Override
    public boolean showBanner(Activity activity, AdParam.Banner bannerAdParam) {
        BaseBannerHelper bannerHelper = getBaseBannerHelper(activity, bannerAdParam);
        if (bannerHelper != null) {
            return bannerHelper.show(activity, bannerAdParam.getContainer());
        }
        return false;
    }

    @Override
    public boolean isBannerLoaded(Context context, AdParam.Banner bannerAdParam) {
        BaseBannerHelper bannerHelper = getBaseBannerHelper(context, bannerAdParam);
        if (bannerHelper != null) {
            return bannerHelper.isLoaded();
        }
        return false;
    }

    /**
     * The helper is fetched and destroyed first, then its entry is removed from the same map
     * getBaseBannerHelper chose. After removal, the next load for this uniqueKey gets its helper
     * from HelperGet again instead of reusing the destroyed one.
     */
    @Override
    public void destroyBanner(Context context, AdParam.Banner bannerAdParam) {

        BaseBannerHelper bannerHelper = getBaseBannerHelper(context, bannerAdParam);
        if (bannerHelper != null) {
            bannerHelper.destroy();
        }
        // 混合类型：0 普通，1 原生，2 原生模板
        if (bannerAdParam.getHybridType() == 1) {
            // A hybridType outside 0 to 2 matches no branch, so no map entry is removed.
            mBannerWithNativeMap.remove(bannerAdParam.getUniqueKey());
        } else if (bannerAdParam.getHybridType() == 2) {
            mBannerWithNativeExpressMap.remove(bannerAdParam.getUniqueKey());
        } else if (bannerAdParam.getHybridType() == 0) {
            mBannerMap.remove(bannerAdParam.getUniqueKey());
        }
    }

    /**
     * Maps hybridType to a helper class and its map: 1 gives NativeBannerHelper, 2 gives
     * NativeExpressBannerHelper, and 0 gives CsjBannerHelper. For example, a param with hybridType
     * 3 matches none and returns null, so showBanner returns false and isBannerLoaded returns
     * false.
     */
    private BaseBannerHelper getBaseBannerHelper(Context context, AdParam.Banner bannerAdParam) {

        BaseBannerHelper bannerHelper = null;
        if (bannerAdParam.getHybridType() == 1) {
            bannerHelper = new HelperGet<NativeBannerHelper>().getInstance(context, NativeBannerHelper.class, mBannerWithNativeMap, bannerAdParam);
        } else if (bannerAdParam.getHybridType() == 2) {
            bannerHelper = new HelperGet<NativeExpressBannerHelper>().getInstance(context, NativeExpressBannerHelper.class, mBannerWithNativeExpressMap, bannerAdParam);
        } else if (bannerAdParam.getHybridType() == 0) {
            bannerHelper = new HelperGet<CsjBannerHelper>().getInstance(context, CsjBannerHelper.class, mBannerMap, bannerAdParam);
        }
        return bannerHelper;
    }

    @Override
    public void loadSplash(Context context, AdParam.Splash splashAdParam, IAdListener.SplashListener listener) {

        // This gate is the same one banner loading uses, and a false result stops the call before
        // any splash helper is chosen.
        if (!checkInit(context, splashAdParam, listener)) {
            return;
        }

        BaseSplashHelper splashHelper = getBaseSplashHelper(context, splashAdParam);
        if (splashHelper != null) {
            splashHelper.load(context, splashAdParam, listener);
        }
    }

    /**
     * Like showBanner, there is no init check here, and the result is false when hybridType is
     * neither 0 nor 1.
     */
    @Override
    public boolean showSplash(Activity activity, AdParam.Splash splashAdParam) {
        BaseSplashHelper splashHelper = getBaseSplashHelper(activity, splashAdParam);
        if (splashHelper != null) {
            return splashHelper.show(activity, splashAdParam.getContainer());
        }
        return false;
    }

    @Override
    public boolean isSplashLoaded(Context context, AdParam.Splash splashAdParam) {

        BaseSplashHelper splashHelper = getBaseSplashHelper(context, splashAdParam);
        if (splashHelper != null) {
            return splashHelper.isLoaded();
        }
        return false;
    }

    /**
     * Only types 1 and 0 have splash maps. A splash param with hybridType 2 destroys nothing and
     * removes nothing.
     */
    @Override
    public void destroySplash(Context context, AdParam.Splash splashAdParam) {

        BaseSplashHelper splashHelper = getBaseSplashHelper(context, splashAdParam);
        if (splashHelper != null) {
            splashHelper.destroy();
        }

        if (splashAdParam.getHybridType() == 1) {
            mSplashWithNativeMap.remove(splashAdParam.getUniqueKey());
        } else if (splashAdParam.getHybridType() == 0) {
            mSplashMap.remove(splashAdParam.getUniqueKey());
        }
    }

    /**
     * Splash supports two kinds: 1 selects the hybrid helper and 0 the plain one. Any other value,
     * including the 2 that banners accept, returns null.
     */
    private BaseSplashHelper getBaseSplashHelper(Context context, AdParam.Splash splashAdParam) {

        BaseSplashHelper splashHelper = null;
        if (splashAdParam.getHybridType() == 1) {
            splashHelper = new HelperGet<CsjHybridSplashHelper>().getInstance(context, CsjHybridSplashHelper.class, mSplashWithNativeMap, splashAdParam);
        } else if (splashAdParam.getHybridType() == 0) {
            splashHelper = new HelperGet<CsjSplashHelper>().getInstance(context, CsjSplashHelper.class, mSplashMap, splashAdParam);
        }
        return splashHelper;
    }

    /**
     * Reward video has no hybrid variants, so the helper comes straight from HelperGet and its
     * result is used without a null check, unlike the banner and splash paths.
     */
    @Override
    public void loadRewardVideo(Context context, AdParam.RewardVideo rewardVideoAdParam, IAdListener.RewardVideoListener listener) {
        if (!checkInit(context, rewardVideoAdParam, listener)) {
            return;
        }
        new HelperGet<CsjRewardVideoHelper>().getInstance(context, CsjRewardVideoHelper.class, mRewardVideoMap, rewardVideoAdParam).loadRewardVideo(context, rewardVideoAdParam, listener);
    }

    @Override
    public boolean showRewardVideo(Activity activity, AdParam.RewardVideo rewardVideoAdParam) {
        // The loaded check below uses the helper's hasAd, while interstitial and full video use
        // isAdReady.
        return new HelperGet<CsjRewardVideoHelper>().getInstance(activity, CsjRewardVideoHelper.class, mRewardVideoMap, rewardVideoAdParam).showRewardVideo(activity);
    }

    @Override
    public boolean isRewardVideoLoaded(Context context, AdParam.RewardVideo rewardVideoAdParam) {
        return new HelperGet<CsjRewardVideoHelper>().getInstance(context, CsjRewardVideoHelper.class, mRewardVideoMap, rewardVideoAdParam).hasAd();
    }

    @Override
    public void destroyRewardVideo(Context context, AdParam.RewardVideo rewardVideoAdParam) {
        // The helper is destroyed before its entry is removed, so the lookup finds the instance
        // held under this uniqueKey.
        new HelperGet<CsjRewardVideoHelper>().getInstance(context, CsjRewardVideoHelper.class, mRewardVideoMap, rewardVideoAdParam).destroy();
        mRewardVideoMap.remove(rewardVideoAdParam.getUniqueKey());
    }

    @Override
    public void loadInterstitial(Context context, AdParam.Interstitial interstitialAdParam, IAdListener.InterstitialListener listener) {

        if (!checkInit(context, interstitialAdParam, listener)) {
            return;
        }

        // The load runs only after checkInit passes, following the same pattern as reward video.
        new HelperGet<CsjInterstitialHelper>().getInstance(context, CsjInterstitialHelper.class, mInterstitialMap, interstitialAdParam).loadInterstitial(context, interstitialAdParam, listener);
    }

    @Override
    public boolean showInterstitial(Activity activity, AdParam.Interstitial interstitialAdParam) {
        return new HelperGet<CsjInterstitialHelper>().getInstance(activity, CsjInterstitialHelper.class, mInterstitialMap, interstitialAdParam).showInterstitial(activity);
    }

    @Override
    public boolean isInterstitialLoaded(Context context, AdParam.Interstitial interstitialAdParam) {
        // The ready state comes from the helper's isAdReady. It is not read from any
        // provider-level flag.
        return new HelperGet<CsjInterstitialHelper>().getInstance(context, CsjInterstitialHelper.class, mInterstitialMap, interstitialAdParam).isAdReady();
    }

    @Override
    public void destroyInterstitial(Context context, AdParam.Interstitial interstitialAdParam) {
        // The helper is destroyed and then removed from mInterstitialMap, so a later load with
        // this uniqueKey starts from a fresh lookup.
        new HelperGet<CsjInterstitialHelper>().getInstance(context, CsjInterstitialHelper.class, mInterstitialMap, interstitialAdParam).destroy();
        mInterstitialMap.remove(interstitialAdParam.getUniqueKey());
    }

    @Override
    public void loadFullVideo(Context context, AdParam.FullVideo fullVideoAdParam, IAdListener.FullVideoListener listener) {

        if (!checkInit(context, fullVideoAdParam, listener)) {
            return;
        }

        // Full video follows the same single-map flow as interstitial: check init, fetch the
        // helper by uniqueKey, then delegate the load.
        new HelperGet<CsjFullVideoHelper>().getInstance(context, CsjFullVideoHelper.class, mFullVideoMap, fullVideoAdParam).loadFullVideo(context, fullVideoAdParam, listener);
    }

    @Override
    public boolean showFullVideo(Activity activity, AdParam.FullVideo fullVideoAdParam) {
        return new HelperGet<CsjFullVideoHelper>().getInstance(activity, CsjFullVideoHelper.class, mFullVideoMap, fullVideoAdParam).showFullVideo(activity);
    }

    @Override
    public boolean isFullVideoLoaded(Context context, AdParam.FullVideo fullVideoAdParam) {
        return new HelperGet<CsjFullVideoHelper>().getInstance(context, CsjFullVideoHelper.class, mFullVideoMap, fullVideoAdParam).isAdReady();
    }

    @Override
    public void destroyFullVideo(Context context, AdParam.FullVideo fullVideoAdParam) {
        new HelperGet<CsjFullVideoHelper>().getInstance(context, CsjFullVideoHelper.class, mFullVideoMap, fullVideoAdParam).destroy();
        // The entry is removed after destroy so that the destroyed helper is not returned for this
        // key again.
        mFullVideoMap.remove(fullVideoAdParam.getUniqueKey());
    }

    @Override
    public void loadNative(Context context, AdParam.Native nativeAdParam, IAdListener.NativeListener listener) {
        if (!checkInit(context, nativeAdParam, listener)) {
            return;
        }

        // The load is delegated to the native helper. Rendering happens separately, in showNative.
        new HelperGet<CsjNativeHelper>().getInstance(context, CsjNativeHelper.class, mNativeMap, nativeAdParam).loadNative(context, nativeAdParam, listener);
    }

    @Override
    public boolean showNative(Activity activity, AdParam.Native nativeAdParam, ViewGroup container, AdNativeBean adNativeBean) {
        // Unlike the other show methods, native takes its container and the ad data bean from the
        // caller instead of from the param, and no Activity is passed to the helper.
        return new HelperGet<CsjNativeHelper>().getInstance(activity, CsjNativeHelper.class, mNativeMap, nativeAdParam).showNative(nativeAdParam, container, adNativeBean);
    }

    @Override
    public void destroyNative(Context context, AdParam.Native nativeAdParam) {
        // As with the other formats, the helper is destroyed before its uniqueKey entry is removed
        // from mNativeMap.
        new HelperGet<CsjNativeHelper>().getInstance(context, CsjNativeHelper.class, mNativeMap, nativeAdParam).destroy();
        mNativeMap.remove(nativeAdParam.getUniqueKey());
    }

    /**
     * Pauses both the plain and the hybrid splash helper for this param's key, whatever its
     * hybridType. Banner, video, interstitial and native helpers are not touched, and the casts
     * rely on each map holding only its own helper class.
     */
    @Override
    public void pause(Activity activity, AdParam.Base baseAdParam) {

        BaseHelper splashHelper = new HelperGet<CsjSplashHelper>().getInstance(activity, CsjSplashHelper.class, mSplashMap, baseAdParam);
        ((CsjSplashHelper) splashHelper).pause();

        splashHelper = new HelperGet<CsjHybridSplashHelper>().getInstance(activity, CsjHybridSplashHelper.class, mSplashWithNativeMap, baseAdParam);
        ((CsjHybridSplashHelper) splashHelper).pause();
    }

    /**
     * Mirrors pause: both splash helpers for the key are resumed, in the same order, plain first
     * and then hybrid.
     */
    @Override
    public void resume(Activity activity, AdParam.Base baseAdParam) {

        BaseHelper splashHelper = new HelperGet<CsjSplashHelper>().getInstance(activity, CsjSplashHelper.class, mSplashMap, baseAdParam);
        ((CsjSplashHelper) splashHelper).resume();

        splashHelper = new HelperGet<CsjHybridSplashHelper>().getInstance(activity, CsjHybridSplashHelper.class, mSplashWithNativeMap, baseAdParam);
        ((CsjHybridSplashHelper) splashHelper).resume();
    }

    /**
     * Chooses the map by the param's runtime subclass first and then, for banner and splash, by
     * hybridType, using the same pairs as the private getters. For example, a Splash with
     * hybridType 2 or a param of another subclass falls through and returns null.
     */
    @Override
    public BaseHelper getBaseHelper(Context context, AdParam.Base baseAdParam) {
        BaseHelper baseHelper = null;
        if (baseAdParam instanceof AdParam.Banner) {
            switch (baseAdParam.getHybridType()) {
                case 0:
                    baseHelper = new HelperGet<CsjBannerHelper>().getInstance(context, CsjBannerHelper.class, mBannerMap, baseAdParam);
                    break;
                case 1:
                    baseHelper = new HelperGet<NativeBannerHelper>().getInstance(context, NativeBannerHelper.class, mBannerWithNativeMap, baseAdParam);
                    break;
                case 2:
                    baseHelper = new HelperGet<NativeExpressBannerHelper>().getInstance(context, NativeExpressBannerHelper.class, mBannerWithNativeExpressMap, baseAdParam);
                    break;
            }
        } else if (baseAdParam instanceof AdParam.Splash) {
            switch (baseAdParam.getHybridType()) {
                case 0:
                    baseHelper = new HelperGet<CsjSplashHelper>().getInstance(context, CsjSplashHelper.class, mSplashMap, baseAdParam);
                    break;
                case 1:
                    baseHelper = new HelperGet<CsjHybridSplashHelper>().getInstance(context, CsjHybridSplashHelper.class, mSplashWithNativeMap, baseAdParam);
                    break;
            }
        } else if (baseAdParam instanceof AdParam.RewardVideo) {
            baseHelper = new HelperGet<CsjRewardVideoHelper>().getInstance(context, CsjRewardVideoHelper.class, mRewardVideoMap, baseAdParam);
        } else if (baseAdParam instanceof AdParam.Interstitial) {
            baseHelper = new HelperGet<CsjInterstitialHelper>().getInstance(context, CsjInterstitialHelper.class, mInterstitialMap, baseAdParam);
        } else if (baseAdParam instanceof AdParam.FullVideo) {
            baseHelper = new HelperGet<CsjFullVideoHelper>().getInstance(context, CsjFullVideoHelper.class, mFullVideoMap, baseAdParam);
        } else if (baseAdParam instanceof AdParam.Native) {
            baseHelper = new HelperGet<CsjNativeHelper>().getInstance(context, CsjNativeHelper.class, mNativeMap, baseAdParam);
        }
        return baseHelper;
    }

    /**
     * Builds a one-element JSON array holding a personal_ads_type entry with the given code. For
     * example, code "1" yields an array with one object whose name is personal_ads_type and whose
     * value is "1". Any exception while building gives an empty string instead.
     */
    private String getData(String code) {

        try {
            JSONObject consentObject = new JSONObject();
            consentObject.put("name", "personal_ads_type");
            consentObject.put("value", code);
            JSONArray array = new JSONArray();
            array.put(consentObject);
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @param code 0，表⽰不向穿⼭甲推荐策略传⼊数据
     *             1，表⽰不屏蔽个性化推荐广告
     */
    private void updatePersonalData(String code) {

        // The update config is built from a fresh builder with only data set, so the other init
        // options are not passed again here.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(code)).build());
        LogUtil.i("CsjProvider updatePersonalData 0，屏蔽个性化推荐\u2f34告 1，不屏蔽个性化推荐\u2f34告");
        LogUtil.i("CsjProvider updatePersonalData updateAdConfig :" + code);
    }

    /**
     * true becomes "0" (the opt-out code also used at init) and false becomes "1". Only the string
     * form reaches TTAdSdk.
     */
    @Override
    public void updatePersonalData(boolean isDisablePersonal) {
        updatePersonalData(isDisablePersonal ? "0" : "1");
    }
}
