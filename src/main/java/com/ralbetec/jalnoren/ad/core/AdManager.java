/*
 * Coordinates ad configuration and display: init picks a domestic or international path, each of
 * which requests an ad-switch config and ad placement lists, and falls back to defaults or locally
 * loaded lists when offline or when a request fails. The splash, banner and rewarded lists plus
 * the flags initialized, splashReady and configLoaded are shared state written by asynchronous
 * callbacks. Splash preloading needs both splashReady and initialized, and the rewarded list
 * reaches RewardVideoManager only after both configLoaded and initialized are set, whichever
 * arrives last. Banner display runs a chain of checks before handing bannerList to BannerManager
 * on the UI thread.
 */
package com.ralbetec.jalnoren.ad.core;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.ad.ThirdADStatistics;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.managers.AppAdManager;
import com.jalnoren.plugins.pao.AdBasePao;
import com.jalnoren.plugins.pao.AgeSettingPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.BannerManagerPao;
import com.jalnoren.plugins.pao.CustomShutdownPao;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.plugins.pao.InterstitialPao;
import com.jalnoren.plugins.pao.RewardedVideoPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.ThirdAdUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class AdManager {

    /**
     * Filled from the start-up config (filtered with type key "1") or through setSplashList;
     * preloadOpenScreen fails while it is empty.
     */
    private List<AdConfigItemBean> splashList = new ArrayList<>();
    /**
     * Seeded with one default item by ensureDefaults, replaced by the BannerA config, and may get
     * a composite BannerB item at index 0; this is the list handed to BannerManager.
     */
    private List<AdConfigItemBean> bannerList = new ArrayList<>();
    /**
     * Seeded with a default item, then replaced by the raw rewarded config or emptied by onEmpty;
     * dispatched at most once.
     */
    private List<AdConfigItemBean> rewardedList = new ArrayList<>();
    /**
     * Set true once the ad-switch request ends in any way, including no network; requestAdList and
     * preloadOpenScreen do nothing useful until then.
     */
    private boolean initialized = false;
    /**
     * Set once the start-up config is parsed or the config request ends empty, fails, or finds no
     * network.
     */
    private boolean splashReady = false;
    /**
     * Set by the rewarded callback or by the empty, failed and offline endings of the config
     * request, not by the start-up callback.
     */
    private boolean configLoaded = false;

    /**
     * One-shot guard so the rewarded list is forwarded only once even though dispatch is attempted
     * from several callbacks.
     */
    private boolean splashDispatched = false;

    /**
     * Called from both the config callbacks and the switch callbacks, so the later of the two
     * triggers the hand-off. Example: the switch succeeds first with configLoaded still false, so
     * nothing happens; when onRewardedLoaded sets configLoaded, the second call forwards
     * rewardedList and sets the guard.
     */
    private void dispatchSplashIfReady() {
        if (splashDispatched) return;
        if (configLoaded && initialized) {
            splashDispatched = true;
            RewardVideoManager.INSTANCE.updateAdList(rewardedList);
        }
    }

    /**
     * Type-code sets iterated by loadDefaultAdTypes; each code still passes through
     * isAdTypeEnabled, where "32" always passes and any code without a case is rejected.
     */
    public static final String[] internationalSuperAppTypes = {"4", "19"};
    public static final String[] defaultTypes = {"1", "2", "3", "4", "16", "17", "22", "10", "24", "28", "32"};
    public static final String[] superAppTypes = {"1", "2", "3", "16", "10", "17", "24", "28", "32"};
    public static final String[] homelandTypes = {"3", "32"};
    /** 预加载配置请求器 */
    private AdConfigLoader2 configRequester;

    /**
     * Private so the only instance is the one built by SingletonHolder.
     */
    private AdManager() {
    }

    public static AdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The JVM initialises this holder on the first getInstance call, creating the instance lazily
     * and once, with no explicit locking.
     */
    private static final class SingletonHolder {
        private final static AdManager instance = new AdManager();
    }

    /**
     * Defaults are ensured before any request so the banner and rewarded lists are non-empty while
     * network results are pending.
     */
    public void init() {
        BBLogUtil.ad("adManager init");
        ensureDefaults();
        if (ApkUtil.isInternationalApp()) {
            initInternational();
        } else {
            initDomestic();
        }
    }

    /**
     * Replaces a list only when CollectionUtil.isEmpty reports it empty, assigning a new list
     * holding one default item from AdConfigRepository rather than adding to the old one.
     */
    private void ensureDefaults() {
        if (CollectionUtil.isEmpty(bannerList)) {
            bannerList = new ArrayList<>();
            bannerList.add(AdConfigRepository.getDefaultBannerItem());
        }
        if (CollectionUtil.isEmpty(rewardedList)) {
            rewardedList = new ArrayList<>();
            rewardedList.add(AdConfigRepository.getDefaultRewardedItem());
        }
    }

    /*国内*/

    private void initDomestic() {
        // startUp runs before the channel check, so domestic-channel international builds still
        // start it but skip both requests; for them initialized stays false, so requestAdList and
        // preloadOpenScreen never get past their first checks.
        AppAdManager.get().startUp();
        if (ApkUtil.isDomesticChannelInternationalApp()) {
            return;
        }
        // Both requests are asynchronous; the order in which they finish is handled by the flags
        // and dispatchSplashIfReady.
        requestAdSwitch();
        requestAdConfig();
    }

    /** 国内渠道加载广告配置（服务端请求） */
    private void requestAdConfig() {
        BBLogUtil.d("requestAdConfig 开始请求");
        if (ApkUtil.isInternationalApp()) {
            BBLogUtil.d("requestAdConfig 因为是国际化产品，结束请求");
            return;
        }
        // Counted before the network check, so offline attempts are included.
        ThirdADStatistics.Companion.sendConfigRequestTimes();
        // Offline, both flags are set so preloading and dispatch are not left waiting;
        // rewardedList is still the default from ensureDefaults, which is what dispatch forwards.
        if (!NetUtil.isNetActive()) {
            splashReady = true;
            configLoaded = true;
            BBLogUtil.ad("requestAdConfig fail:no net");
            //AIOLOS-无网log上报
            AiolosAnalysisManager.getInstance().calculateEvent("b5068b780f3e41eb8f2b506fded040d5", "NoNet");
            ActiveDaysChecker.INSTANCE.onSplashUpdate(null, false);
            ActiveDaysChecker.INSTANCE.onBannerUpdate(null, false, "BannerA");
            ActiveDaysChecker.INSTANCE.onRewardUpdate(null, false);
            dispatchSplashIfReady();
            return;
        }
        // Created lazily here or in preRequestAdConfig, so both share one instance whose getValue
        // result is passed to the repository.
        if (configRequester == null) {
            configRequester = new AdConfigLoader2();
        }
        AdConfigRepository.getInstance().requestConfig(configRequester.getValue(), new AdConfigCallback() {
            @Override
            public void onStartUpLoaded(List<AdConfigItemBean> config) {
                BBLogUtil.ad("parseStartUpSuccess");
                // splashReady is set even when filtering leaves nothing; preloadSplash also needs
                // initialized, so if the switch request has not ended the preload fails silently
                // and the switch callback preloads later.
                splashList = ThirdAdUtil.INSTANCE.getValidADList("开屏", "1", config);
                splashReady = true;
                ActiveDaysChecker.INSTANCE.onSplashUpdate(splashList, true);
                if (!CollectionUtil.isEmpty(splashList)) {
                    preloadSplash();
                }
            }

            @Override
            public void onBannerLoaded(List<AdConfigItemBean> config) {
                BBLogUtil.ad("parseBannerSuccess");
                // Replaces the whole list, default item included, so a BannerB item already
                // inserted at index 0 survives only if this callback runs before onBannerBLoaded.
                bannerList = ThirdAdUtil.INSTANCE.getValidADList("BannerA", "17", config, 0);
                ActiveDaysChecker.INSTANCE.onBannerUpdate(bannerList, true, "BannerA");
            }

            @Override
            public void onBannerBLoaded(List<AdConfigItemBean> bannerBConfig, List<AdConfigItemBean> bannerB2Config) {
                BBLogUtil.ad("parseBannerBSuccess");
                // An empty B2 config skips the composite item entirely, even when B1 config
                // exists.
                if (CollectionUtil.isEmpty(bannerB2Config)) {
                    BBLogUtil.ad("裂变广告，BannerB2列表为空");
                    return;
                }
                // Composite item with bannerType 1 carrying the filtered B1 and B2 lists instead
                // of a single ad config.
                AdConfigItemBean bannerBItem = new AdConfigItemBean();
                bannerBItem.setBannerType(1);
                bannerBItem.setBannerB1ConfigList(ThirdAdUtil.INSTANCE.getValidADList("BannerB1", "30", bannerBConfig, 1));
                bannerBItem.setBannerB2ConfigList(ThirdAdUtil.INSTANCE.getValidADList("BannerB2", "31", bannerB2Config, 1));
                if (CollectionUtil.isEmpty(bannerList)) {
                    bannerList = new ArrayList<>();
                }
                // Inserted at index 0 so onBannerB3Loaded can attach its list through get(0).
                bannerList.add(0, bannerBItem);
                ActiveDaysChecker.INSTANCE.onBannerUpdate(bannerB2Config, true, "BannerB2");
            }

            @Override
            public void onBannerB3Loaded(List<AdConfigItemBean> config) {
                BBLogUtil.ad("parseBannerB3Success");
                List<AdConfigItemBean> bannerB3ConfigList = ThirdAdUtil.INSTANCE.getValidADList("BannerB3", "32", config, 1);
                if (!CollectionUtil.isEmpty(bannerList)) {
                    // Index 0 is the BannerB item when one was inserted, otherwise the first
                    // BannerA or default item.
                    bannerList.get(0).setBannerB3ConfigList(bannerB3ConfigList);
                }
            }

            @Override
            public void onRewardedLoaded(List<AdConfigItemBean> config) {
                ActiveDaysChecker.INSTANCE.onRewardUpdate(config, true);
                // Stored unfiltered, unlike the other lists; arrival of the rewarded config is
                // what marks the config as loaded.
                rewardedList = config;
                configLoaded = true;
                dispatchSplashIfReady();
            }

            @Override
            public void onInterstitialLoaded(List<AdConfigItemBean> config) {
                // Interstitial, exit and video-patch lists are passed to their managers without
                // filtering here.
                InterstitialManager.getInstance().updateAdList(config);
            }

            @Override
            public void onExitLoaded(List<AdConfigItemBean> config) {
                ExitAdManager.getInstance().updateAdList(config);
            }

            @Override
            public void onVideoPatchLoaded(List<AdConfigItemBean> config) {
                VideoPatchAdManager.getInstance().updateAdList(config);
            }

            // All three lists become empty, dropping the defaults, so later banner display
            // receives an empty list.
            @Override
            public void onEmpty() {
                BBLogUtil.ad("requestAdConfig data is empty");
                splashReady = true;
                configLoaded = true;
                splashList = new ArrayList<>();
                bannerList = new ArrayList<>();
                rewardedList = new ArrayList<>();
                ActiveDaysChecker.INSTANCE.onSplashUpdate(splashList, true);
                ActiveDaysChecker.INSTANCE.onBannerUpdate(bannerList, true, "BannerA");
                ActiveDaysChecker.INSTANCE.onRewardUpdate(rewardedList, true);
                dispatchSplashIfReady();
            }

            @Override
            public void onFail(String msg) {
                BBLogUtil.ad("requestAdConfig requestFail = " + msg);
                splashReady = true;
                configLoaded = true;
                AiolosAnalysisManager.getInstance().calculateEvent("b5068b780f3e41eb8f2b506fded040d5", "RequestFail");
                ActiveDaysChecker.INSTANCE.onSplashUpdate(splashList, false);
                ActiveDaysChecker.INSTANCE.onBannerUpdate(bannerList, false, "BannerA");
                ActiveDaysChecker.INSTANCE.onRewardUpdate(rewardedList, false);
                dispatchSplashIfReady();
            }
        });
    }

    /**
     * With the switch on, an empty or null network list is replaced by loader.getAds(false, "17"),
     * the low-age flag being false here, and given to BannerManagerPao. With the switch off the
     * list is only stashed in bannerManagerList, which the switch callbacks pass back here later.
     */
    private void initBanner(List<AdConfigItemBean> bannerNetList, AdConfigLoader loader) {

        if (AdSwitchConfig.isBannerSwitchOn()) {
            if (bannerNetList == null || bannerNetList.isEmpty()) {
                if (loader == null) {
                    loader = new AdConfigLoader();
                }
                bannerNetList = loader.getAds(false, "17");
                BBLogUtil.ad("ba local " + new Gson().toJson(bannerNetList));
            } else {
                BBLogUtil.ad("ba net " + new Gson().toJson(bannerNetList));
            }
            BannerManagerPao.INSTANCE.initAd(bannerNetList);
        } else {
            BBLogUtil.ad("ba switch off" + (bannerNetList == null ? "" : new Gson().toJson(bannerNetList)));
            bannerManagerList = bannerNetList;
        }
    }

    /**
     * Banner list held while the banner switch was off; null until initBanner stores something.
     */
    private List<AdConfigItemBean> bannerManagerList;

    /**
     * 从网络加载广告数据
     */
    public void requestAdData() {
        // Nothing is requested when none of the three plugins is present.
        if (PluginUtil.INSTANCE.getPlugin("Interstitial") == null && PluginUtil.INSTANCE.getPlugin("RewardedVideo") == null && PluginUtil.INSTANCE.getPlugin("BannerManager") == null) { //没有插屏、激励视频和Banner插件,直接返回
            return;
        }
        if (!NetUtil.isNetActive()) {
            // Offline, initAdData receives -99 and no lists, so every placement comes from the
            // local loader.
            initAdData(-99, false, null, null, null, null);
            return;
        }
        // The age time is sent with the request along with package name, country and version code.
        long ageTimeLong = AgeSettingPao.getAgeTime();
        BBLogUtil.ad("ageTime:" + ageTimeLong);

        AdApiProvider
                .getApi()
                .requestBIAPData(UrlUtil.getBIAPData(),
                        App.get().packName,
                        Locale.getDefault().getCountry(),
                        App.get().versionCode + "",
                        "2",
                        ageTimeLong)
                .subscribeOn(Schedulers.io())
                .subscribe(new BBResponseObserver<AdConfigBean>() {
                    @Override
                    public void onSuccess(AdConfigBean adConfigBean) {
                        super.onSuccess(adConfigBean);
                        BBLogUtil.ad("getBIAPData onSuccess");
                        BBLogUtil.ad("getBIAPData:" + new Gson().toJson(adConfigBean));
                        // Each key is read in its own try block, so one missing entry leaves only
                        // that list null. Example: if data[0] has no "21", get returns null,
                        // size() throws, mInterNum stays -3 and mIsInterSuccess false, while "23",
                        // "17" and "2" are still read.
                        if ("1".equals(adConfigBean.getStatus())) {
                            List<AdConfigItemBean> mInterstW21s = null;
                            List<AdConfigItemBean> mIReward234s = null;
                            List<AdConfigItemBean> mBannerW17s = null;
                            List<AdConfigItemBean> mNativeW2s = null;
                            // Values passed as interNum: the interstitial list size on success, -3
                            // when that entry can't be read, -1 for a status other than "1", -2 on
                            // request failure, -99 when offline.
                            int mInterNum = -3;
                            boolean mIsInterSuccess = false;
                            try {
                                mInterstW21s = adConfigBean.getData().get(0).get("21");
                                mInterNum = mInterstW21s.size();
                                mIsInterSuccess = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                mIReward234s = adConfigBean.getData().get(0).get("23");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                mBannerW17s = adConfigBean.getData().get(0).get("17");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                mNativeW2s = adConfigBean.getData().get(0).get("2");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            initAdData(mInterNum, mIsInterSuccess, mInterstW21s, mIReward234s, mBannerW17s, mNativeW2s);
                        } else {
                            initAdData(-1, false, null, null, null, null);
                        }
                    }

                    @Override
                    public void onFail(Response<AdConfigBean> response, Throwable error) {
                        super.onFail(response, error);
                        BBLogUtil.ad("getBIAPData onFail:" + error.getMessage());
                        initAdData(-2, false, null, null, null, null);
                    }
                });
    }

    /**
     * Interstitial, rewarded and native lists that are null or empty are replaced from one
     * AdConfigLoader using the low-age flag; the banner list goes to initBanner with the same
     * loader, which ignores that flag.
     */
    private void initAdData(int interNum, boolean isInterSuccess, List<AdConfigItemBean> interstW21s, List<AdConfigItemBean> iReward234s, List<AdConfigItemBean> bannerW17s, List<AdConfigItemBean> nativeW2s) {
        AdConfigLoader loader = new AdConfigLoader();
        boolean isLowAge = AgeSettingPao.isLowAge();
        BBLogUtil.ad("initAdData isLowAge " + isLowAge + " interNum " + interNum);

        if (interstW21s == null || interstW21s.isEmpty()) {
            interstW21s = loader.getAds(isLowAge, "21");
            BBLogUtil.ad("in local " + new Gson().toJson(interstW21s));
        } else {
            BBLogUtil.ad("in net " + new Gson().toJson(interstW21s));
        }
        // interNum and isInterSuccess pass through unchanged even when the list was swapped: an
        // empty "21" list from the network gives interNum 0 and isInterSuccess true but a locally
        // loaded list.
        InterstitialPao.initInterstitialAd(interNum, interstW21s, isInterSuccess);

        if (iReward234s == null || iReward234s.isEmpty()) {
            iReward234s = loader.getAds(isLowAge, "23");
            BBLogUtil.ad("rv local " + new Gson().toJson(iReward234s));
        } else {
            BBLogUtil.ad("rv net " + new Gson().toJson(iReward234s));
        }
        RewardedVideoPao.initRewardedVideoAd(iReward234s);

        if (nativeW2s == null || nativeW2s.isEmpty()) {
            nativeW2s = loader.getAds(isLowAge, "2");
            BBLogUtil.ad("native local " + new Gson().toJson(nativeW2s));
        } else {
            BBLogUtil.ad("native net " + new Gson().toJson(nativeW2s));
        }

        // The list must be set before loadNativeAd, which loads from it.
        NativeAdManager.getInstance().setAdList(nativeW2s);
        NativeAdManager.getInstance().loadNativeAd();
        initBanner(bannerW17s, loader);
    }

    /*国际*/

    private void initInternational() {
        // There is no requestAdConfig call on this path, so splashReady and configLoaded stay
        // false here and preloadOpenScreen and the rewarded dispatch do not proceed.
        requestAdSwitch();
        AppAdManager.get().startUp();
        requestAdData();
    }

    /*资源位加载广告*/
    public void requestAdList(String flag) {
        BBLogUtil.d("自媒体请求", "requestAdList type = :" + flag);
        // Requests are dropped until the switch request has ended and when the type's switch is
        // off; the build type then picks the loader method.
        if (!initialized || !isAdTypeEnabled(flag)) return;
        if (ApkUtil.isInternationalApp()) {
            AdLoader2.getInstance().loadInternationalAd(flag);
        } else {
            AdLoader2.getInstance().loadDomesticAd(flag);
        }
    }

    /**
     * 根据广告类型判断开关是否开启
     */
    private boolean isAdTypeEnabled(String type) {
        // "2" is enabled when either the interstitial or the exit switch is on, "32" is always
        // enabled, and any unlisted code such as "99" is rejected.
        switch (type) {
            case "1":
                return AdSwitchConfig.isType1SwitchOn();
            case "2":
                return AdSwitchConfig.isInterstitialSwitchOn() || AdSwitchConfig.isExitSwitchOn();
            case "3":
                return AdSwitchConfig.isType3SwitchOn();
            case "4":
                return AdSwitchConfig.isType4SwitchOn();
            case "16":
                return AdSwitchConfig.isType16SwitchOn();
            case "22":
                return AdSwitchConfig.isType22SwitchOn();
            case "19":
                return AdSwitchConfig.isType19SwitchOn();
            case "17":
                return AdSwitchConfig.isType17SwitchOn();
            case "24":
                return AdSwitchConfig.isType24SwitchOn();
            case "28":
                return AdSwitchConfig.isType28SwitchOn();
            case "10":
                return AdSwitchConfig.isType10SwitchOn();
            case "32":
                return true;
            default:
                return false;
        }
    }

    private void requestAdSwitch() {
        // Offline, only the flag is set: no default types are requested, no splash preload and no
        // dispatch; on the domestic path the offline config branch that runs next performs the
        // dispatch.
        if (!NetUtil.isNetActive()) {
            initialized = true;
            OpenTypeManager.getInstance().logSwitchConfig();
            return;
        }
        OpenTypeManager.getInstance().requestAdSwitch(new InitCallback() {
            // Success and failure run identical steps. initialized is set first so the
            // requestAdList calls in loadDefaultAdTypes and the check in preloadOpenScreen pass.
            @Override
            public void onSuccess() {
                initialized = true;
                loadDefaultAdTypes();
                preloadSplash();
                dispatchSplashIfReady();
                CustomShutdownPao.INSTANCE.requestData();
                // Retries banner setup for a list stashed while the banner switch was off; if the
                // switch is still off it is stashed again.
                if (bannerManagerList != null) {
                    initBanner(bannerManagerList, null);
                }
            }

            @Override
            public void onFail(String msg) {
                initialized = true;
                loadDefaultAdTypes();
                preloadSplash();
                dispatchSplashIfReady();
                CustomShutdownPao.INSTANCE.requestData();
                if (bannerManagerList != null) {
                    initBanner(bannerManagerList, null);
                }
            }
        });
    }

    private void loadDefaultAdTypes() {
        // International super apps request only "19", other international builds "4" and "19";
        // domestic builds continue only when the UI language is "zh".
        if (ApkUtil.isInternationalApp()) {
            if (ApkUtil.isSuperApp4U3D()) {
                requestAdList("19");
            } else {
                for (String type : internationalSuperAppTypes) {
                    requestAdList(type);
                }
            }
            return;
        }

        if (!TextUtils.equals("zh", UIUtil.getLanguage())) return;

        if (ApkUtil.isHomeland()) {
            for (String type : homelandTypes) {
                requestAdList(type);
            }
        } else if (ApkUtil.isSuperApp4U3D()) {
            for (String type : superAppTypes) {
                requestAdList(type);
            }
        } else if (ApkUtil.isDuerosApp()) {
            requestAdList("4");
        } else {
            // Domestic ads are prepared before the default types are requested, and only on this
            // branch.
            AdLoader2.getInstance().prepareDomesticAds();
            for (String type : defaultTypes) {
                requestAdList(type);
            }
        }
    }

    /**
     * With a null listener every failed check in preloadOpenScreen is silent.
     */
    public void preloadSplash() {
        preloadOpenScreen(null);
    }

    public boolean isSplashReady() {
        // Returns true only when unpaid, not a domestic-channel international build, the splash
        // switch is on and the loaded state is TRUE; a null loaded state counts as false.
        if (BBPayHelper.INSTANCE.isPaid()) return false;
        if (ApkUtil.isDomesticChannelInternationalApp()) return false;
        if (!AdSwitchConfig.isSplashSwitchOn()) return false;
        return Boolean.TRUE.equals(AdBasePao.Companion.isSplashLoaded());
    }

    public void preRequestAdConfig() {
        // Shares the lazily created requester with requestAdConfig so the pre-request and the
        // later request use one instance.
        if (configRequester == null) {
            configRequester = new AdConfigLoader2();
        }
        configRequester.preRequest();
    }

    public void resumeBanner(String source) {
        BannerManager.getInstance().resumeBanner(source);
    }

    public void pauseBanner(String source) {
        BannerManager.getInstance().pauseBanner(source);
    }

    private void showBanner(int orientation, String showBanner) {
        // Checks run in order, and each rejection logs and reports its reason as an event: paid
        // and network-type checks apply only to non-international builds, the switch check is
        // skipped when the NO_BANNER_STATE metadata is true, and the active-days check applies to
        // all builds.
        if (!ApkUtil.isInternationalApp() && BBPayHelper.INSTANCE.isPaid()) {
            BBLogUtil.ad("show banner error:has been paid");
            AiolosAnalysisManager.getInstance().calculateEvent("B2FE2671CAA3F0AD1329214F358234AE", "已付费");
            return;
        }
        if (!BusinessAdUtil.isRightNet4ThirdAd() && !ApkUtil.isInternationalApp()) {
            BBLogUtil.ad("banner show error:net no match");
            AiolosAnalysisManager.getInstance().calculateEvent("B2FE2671CAA3F0AD1329214F358234AE", "网络不匹配");
            return;
        }
        if (!App.get().METADATA.getBoolean("NO_BANNER_STATE")
                && !AdSwitchConfig.isBannerSwitchOn()) {
            BBLogUtil.ad("banner show error:banner switch off");
            AiolosAnalysisManager.getInstance().calculateEvent("B2FE2671CAA3F0AD1329214F358234AE", "开关关闭");
            return;
        }
        if (!ActiveDaysChecker.INSTANCE.isBannerActiveDaysMet()) {
            BBLogUtil.ad("show banner error:未达到活跃天数限制，不能展示banner");
            AiolosAnalysisManager.getInstance().calculateEvent("B2FE2671CAA3F0AD1329214F358234AE", "新安装展示限制");
            return;
        }
        // Orientation is written into the list's items before posting; an empty list is replaced
        // with a new empty one.
        setBannerOrientation(orientation);
        BBLogUtil.ad("最终可展示banner个数：" + bannerList.size());
        // The runnable reads the bannerList field when it runs, so a list replaced between posting
        // and running is the one shown.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                BannerManager.getInstance().showBanner(bannerList, orientation, showBanner);
            }
        });
    }

    public List<AdConfigItemBean> getBannerList() {
        return bannerList;
    }

    /*默认banner*/
    public boolean showBannerDefault(int orientation, String banner) {
        // Returns false only for an international build whose purchase check allows; otherwise
        // true, even when no banner ends up shown. Same as the three-argument overload with
        // isFromEnd false.
        if (ApkUtil.isInternationalApp()) {
            if (GooglePlayPurchasesPao.INSTANCE.isAllow()) return false;
            showBanner(orientation, banner);
        } else if (ApkUtil.isDomesticChannelInternationalApp()) {
            BBLogUtil.ad("non-chinese do not display banner");
        } else {
            showDomesticBanner(orientation, banner, false);
        }
        return true;
    }

    /**
     * isFromEnd only matters on the domestic path, where true skips the fallback banner.
     */
    public boolean showBannerDefault(int orientation, String banner, boolean isFromEnd) {
        if (ApkUtil.isInternationalApp()) {
            if (GooglePlayPurchasesPao.INSTANCE.isAllow()) return false;
            showBanner(orientation, banner);
        } else if (ApkUtil.isDomesticChannelInternationalApp()) {
            BBLogUtil.ad("non-chinese do not display banner");
        } else {
            showDomesticBanner(orientation, banner, isFromEnd);
        }
        return true;
    }

    private void showDomesticBanner(int orientation, String banner, boolean isFromEnd) {
        // Reads the stored ad data for key "17"; when its type passes BusinessAdUtil.isAd and
        // isFromEnd is false, the fallback banner is shown instead. Empty data or malformed JSON
        // goes to showBanner.
        if (!NetUtil.isNetActive()) {
            BBLogUtil.ad("show banner error:no network");
            AiolosAnalysisManager.getInstance().calculateEvent("B2FE2671CAA3F0AD1329214F358234AE", "无网络");
            return;
        }
        String adDataStr = BBAdSystemPao.getADData("17");
        if (!TextUtils.isEmpty(adDataStr)) {
            try {
                Gson gson = new Gson();
                ADMediaBean adBean = gson.fromJson(adDataStr, ADMediaBean.class);
                BBLogUtil.e("showDomesticBanner:" + adDataStr);
                if (BusinessAdUtil.isAd(adBean.getAdType()) && !isFromEnd) {
                    // The fallback path skips the paid, switch and active-days checks in
                    // showBanner; only the network check above applies.
                    showFallbackBanner(orientation, banner);
                } else {
                    showBanner(orientation, banner);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                showBanner(orientation, banner);
            }
        } else {
            showBanner(orientation, banner);
        }
    }

    private void showFallbackBanner(int orientation, String banner) {

        // Builds a fresh one-item list on the UI thread without touching bannerList.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                List<AdConfigItemBean> list = new ArrayList<>();
                list.add(new AdConfigItemBean("99", "7"));
                BannerManager.getInstance().showBanner(list, orientation, banner);
            }
        });
    }

    /**
     * 设置自己开屏数据
     */
    public void setSplashList(List<AdConfigItemBean> list) {
        // Replaces the list outright; preloadOpenScreen reads it on the next call.
        this.splashList = list;
    }

    public List<AdConfigItemBean> getSplashList() {
        return splashList;
    }

    /*默认开屏*/
    public void preloadOpenScreen(IADPollingRequestListener listener) {

        // Each check in turn — paid, not ready or not initialized, domestic-channel international
        // build, splash switch off, active days not met, empty list — calls listener.onFail when a
        // listener is given and returns; only when all pass is the list loaded.
        if (BBPayHelper.INSTANCE.isPaid()) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        // Both flags are required, so on the domestic path whichever of the start-up callback or
        // the switch callback comes second does the actual preload.
        if (!splashReady || !initialized) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        if (ApkUtil.isDomesticChannelInternationalApp()) {
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        // 开屏开关未开启时直接返回失败
        if (!AdSwitchConfig.isSplashSwitchOn()) {
            BBLogUtil.ad("preloadOpenScreen，开屏开关关闭");
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        // 活跃天数未满足时直接返回失败
        if (!ActiveDaysChecker.INSTANCE.isSplashActiveDaysMet()) {
            BBLogUtil.ad("preloadOpenScreen，未达到活跃天数限制，不能展示开屏");
            // Only this rejection also reports an analytics event.
            AiolosAnalysisManager.getInstance().calculateEvent("1968682b7a144dc8a3c93d43451f22a8", "新安装展示限制");
            if (listener != null) {
                listener.onFail();
            }
            return;
        }

        if (CollectionUtil.isEmpty(splashList)) {
            BBLogUtil.ad("preloadOpenScreen，开屏广告列表为空");
            if (listener != null) {
                listener.onFail();
            }
            return;
        }
        AdBasePao.Companion.loadSplash(splashList, listener);
    }

    /**
     * Applies none of the checks in preloadOpenScreen or isSplashReady and delegates directly.
     */
    public void showSplash(ViewGroup container, BBADSplashActionListener listener) {
        AdBasePao.Companion.showSplash(container, listener);
    }

    public void setBannerList(List<AdConfigItemBean> list) {
        // Replaces the list outright, including any default or BannerB item.
        this.bannerList = list;
    }


    /**
     * An empty list is swapped for a new empty one and nothing else is done; otherwise orientation
     * is set on each non-null item, changing the shared bean objects in place.
     */
    private void setBannerOrientation(int orientation) {
        if (CollectionUtil.isEmpty(bannerList)) {
            bannerList = new ArrayList<>();
            return;
        }
        for (int i = 0; i < bannerList.size(); i++) {
            AdConfigItemBean adConfigItemBean = bannerList.get(i);
            if (adConfigItemBean != null) {
                adConfigItemBean.setOrientation(orientation);
            }
        }
    }
}
