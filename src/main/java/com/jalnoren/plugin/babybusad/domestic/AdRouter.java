/*
 * Routes domestic ad work to one handler per ad slot, chosen by string type codes such as "1", "3"
 * or "17". A single lazily created instance holds the handlers, and each handler is built on first
 * use by its getter. The media and goto handlers are instead rebuilt on every load of their slot.
 * Loading enters through handleAdType, which loads every enabled slot or just one, or through
 * dispatchWithLocation, which first caches province and city. Callers then read keys and URLs back
 * per type, forward clicks by key or category, and open ad pages through openAdLink.
 */
package com.jalnoren.plugin.babybusad.domestic;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bean.AdDetailBean;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugin.babybusad.R;
import com.jalnoren.plugin.babybusad.activity.WebAdActivity;
import com.jalnoren.plugin.babybusad.domestic.handler.BannerHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.GotoHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.MediaHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.NativeHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.PublicHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.RecommendHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.RestHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.StartUpHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.StaticHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.SuperHandler;
import com.jalnoren.plugin.babybusad.domestic.handler.VideoHandler;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

public class AdRouter {

    /**
     * Each handler field stays null until its getter or a reset creates it. Code should go through
     * the getters rather than read the fields directly, except where a null check is written
     * inline.
     */
    private StartUpHandler startUpHandler;
    private PublicHandler publicHandler;
    private MediaHandler mediaHandler;
    private StaticHandler staticHandler;
    private BannerHandler bannerHandler;
    private SuperHandler superHandler;
    private GotoHandler gotoHandler;
    private NativeHandler nativeHandler;
    private RestHandler restHandler;
    private RecommendHandler recommendHandler;
    private VideoHandler videoHandler;

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches SingletonHolder, and
     * class initialization guarantees it is built once.
     */
    private static class SingletonHolder {
        private static final AdRouter INSTANCE = new AdRouter();
    }

    public static synchronized AdRouter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to reach the shared handlers and the cached
     * location.
     */
    private AdRouter() {
    }

    /**
     * 加载所有类型的广告
     */
    private void loadAllAds() {
        // Every loader gets null data and checks its own switch, so only enabled slots load.
        // Start-up goes first and recommend goes last.
        loadStartUp(null);
        loadMediaShutDown(null);
        loadInsertAd(null);
        loadMediaWelcome(null);
        loadVideoMv(null);
        loadMvPaster(null);
        loadBanner(null);
        loadParentEntry(null);
        loadWelcomeInsert(null);
        loadRest(null);
        loadRecommend(null);
    }

    private void loadRecommend(DomesticDataBean data) {
        // This slot has no module check, only the AdManagerPao switch.
        if (AdManagerPao.isAdRecommendOpen()) {
            getRecommendHandler().loadData(data);
        }
    }

    private void loadRest(DomesticDataBean data) {
        if (AdManagerPao.isAdRestOpen()) {
            getRestHandler().loadData(data);
        }
    }


    private void loadMvPaster(DomesticDataBean data) {
        // Needs the VideoOl module and the paster switch. Each load swaps in a new GotoHandler, so
        // later key or URL reads for type "16" come from the handler that loaded last.
        if (AppModuleManager.get().contain(AppModuleName.VideoOl)) {
            if (AdManagerPao.isAdMvPasterOpen()) {
                resetGotoHandler();
                getGotoHandler().loadData(data);
            }
        }
    }

    private void loadVideoMv(DomesticDataBean data) {
        // Shares the VideoOl module check with loadMvPaster, but this slot reuses its handler
        // instead of resetting it.
        if (AppModuleManager.get().contain(AppModuleName.VideoOl)) {
            if (AdManagerPao.isMediaMvReOpen()) {
                getVideoHandler().loadData(data);
            }
        }
    }


    private void loadParentEntry(DomesticDataBean data) {
        if (AdManagerPao.isParentEntryOpen()) {
            getNativeHandler().loadData(data);
        }
    }

    private void loadBanner(DomesticDataBean data) {
        if (AdManagerPao.isBannerOpen()) {
            getBannerHandler().loadData(data);
        }
    }

    private void loadWelcomeInsert(DomesticDataBean data) {
        if (AdManagerPao.isWelcomeInsertOpen()) {
            getSuperHandler().loadData(data);
        }
    }


    private void loadMediaWelcome(DomesticDataBean data) {
        if (AdManagerPao.isMediaWelcomReOpen()) {
            getStaticHandler().loadData(data);
        }
    }

    private void loadInsertAd(DomesticDataBean data) {
        // When the switch is off, the code logs and stops before any module check or handler
        // reset.
        if (!AdManagerPao.isInfixOpen()) {
            LogUtil.i("pluginbabybusad", "插屏开关未开启");
            return;
        }
        // Either the ParentCenter module or ApkUtil.isHomeland() is enough. On success the
        // MediaHandler is replaced before loading, so stale state from earlier loads is dropped.
        if (AppModuleManager.get().contain(AppModuleName.ParentCenter) || ApkUtil.isHomeland()) {
            resetMediaHandler();
            getMediaHandler().loadData(data);
        }
    }


    private void loadMediaShutDown(DomesticDataBean data) {
        if (AdManagerPao.isMediaShutDownOpen()) {
            getPublicHandler().loadData(data);
        }
    }

    private void loadStartUp(DomesticDataBean data) {
        if (AdManagerPao.isStartUpOpen()) {
            getStartUpHandler().loadData(data);
        }
    }

    /**
     * 分发数据
     */
    private void dispatchAd(DomesticDataBean data, String type) {
        // A null type throws NullPointerException here. Codes with no case, including "14" and
        // "0", do nothing because there is no default branch.
        switch (type) {

            case "1":
                loadStartUp(data);
                break;

            case "2":
                loadMediaShutDown(data);
                break;

            case "3":
                loadInsertAd(data);
                break;

            case "4":
                loadMediaWelcome(data);
                break;

            case "16":
                loadMvPaster(data);
                break;

            case "17":
                loadBanner(data);
                break;

            case "22":
                loadVideoMv(data);
                break;

            case "24":
                loadParentEntry(data);
                break;

            case "28":
                loadWelcomeInsert(data);
                break;

            case "32":
                loadRecommend(data);
                break;

            case "10":
                loadRest(data);
                break;

        }
    }

    /**
     * Maps a type code to its handler's key. Code "14" and any unmatched code, including "32",
     * return an empty string. A null adType throws.
     */
    public String resolveAdKey(String adType) {
        String adKey;
        switch (adType) {
            case "1":
                adKey = getStartUpKey();
                break;
            case "2":
                adKey = getPublicKey();
                break;
            case "3":
                adKey = getMediaKey();
                break;
            case "4":
                adKey = getStaticKey();
                break;
            case "14":
                // Type "14" has no handler and always resolves to an empty key.
                adKey = getEmptyKey();
                break;
            case "16":
                adKey = getGotoKey();
                break;
            case "17":
                adKey = getBannerKey();
                break;
            case "22":
                adKey = getVideoKey();
                break;
            case "24":
                adKey = getNativeKey();
                break;
            case "28":
                adKey = getSuperKey();
                break;
            case "10":
                adKey = getRestKey();
                break;
            default:
                adKey = "";
                break;
        }
        return adKey;
    }


    private String getEmptyKey() {
        return "";
    }

    private String getGotoKey() {
        // Builds the GotoHandler inline, the same way getGotoHandler does, so a key read before
        // any paster load still works.
        if (gotoHandler == null) {
            gotoHandler = new GotoHandler();
        }
        return gotoHandler.getAdKey();
    }

    private String getRestKey() {
        return getRestHandler().getAdKey();
    }


    /**
     * The second "_"-separated part of key picks the handler. For example, "ad_3_x" gives
     * clickType[1] = "3", which goes to the MediaHandler. A key of "ad_" splits to ["ad"], because
     * trailing empty parts are dropped, so it returns early. Only codes 1, 2, 3, 4 and 22 are
     * handled. The full key, not the part, is passed on.
     */
    public void dispatchSplitAd(String key, String title, String url) {
        String[] clickType = key.split("_");
        if (clickType.length < 2) {//避免越界
            return;
        }
        if (TextUtils.equals("1", clickType[1])) {
            getStartUpHandler().handleSplitAd(key, title, url);
        } else if (TextUtils.equals("2", clickType[1])) {
            getPublicHandler().handleSplitAd(key, title, url);
        } else if (TextUtils.equals("3", clickType[1])) {
            getMediaHandler().handleSplitAd(key, title, url);
        } else if (TextUtils.equals("4", clickType[1])) {
            getStaticHandler().handleSplitAd(key, title, url);
        } else if (TextUtils.equals("22", clickType[1])) {
            getVideoHandler().handleSplitAd(key, title, url);
        }


    }


    /**
     * Only codes "2", "17" and "24" reach a handler, and any other value is ignored. A null code
     * throws NullPointerException.
     */
    public void dispatchCategory(String defaultToAccount, String title, String url, String adId) {
        switch (defaultToAccount) {
            case "2":
                getPublicHandler().handleCategory(title, url, adId);
                break;
            case "17":
                getBannerHandler().handleCategory(title, url, adId);
                break;
            case "24":
                getNativeHandler().handleCategory(title, url, adId);
                break;
        }
    }

    public void dispatchWithLocation(DomesticDataBean data, String adType) {
        // Province and city are read from BusinessAdUtil only on the first call. Later calls keep
        // the cached values even if the location changes.
        if (!provinceLoaded) {
            provinceLoaded = true;
            province = BusinessAdUtil.getProvinceData();
            city = BusinessAdUtil.getCityData();
        }
        dispatchAd(data, adType);
    }

    /**
     * Public and null until dispatchWithLocation first runs.
     */
    public String province;
    public String city;
    /**
     * Guards the one-time location read. It is false until the first dispatchWithLocation call.
     */
    private boolean provinceLoaded;


    /**
     * Only type "1" is acted on. It uses the StartUpHandler's detail, passes an empty stat, and
     * turns the "1"/other landscape and share flags into booleans. Any other type, or a null
     * detail, opens nothing.
     */
    public void openAdDetail(String type) {
        if (TextUtils.equals("1", type)) {
            AdDetailBean infix = getStartUpHandler().getAdDetail();
            if (infix != null) {
                openAdLink(
                        "1",
                        infix.getOpenUrl(),
                        infix.getId(),
                        "",
                        infix.getIsSystemBrowser(),
                        TextUtils.equals("1", infix.getWebIsLandscape()),
                        TextUtils.equals("1", infix.getWebIsShareEntrance()));
            }

        }
    }

    public boolean checkRecommend(String id) {
        boolean isChain = false;
        // Any exception from the handler is printed and swallowed, so the result falls back to
        // false.
        try {
            isChain = getRecommendHandler().isRecommendId(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isChain;
    }

    public String resolveAdUrl(String adType) {
        String adUrl;
        switch (adType) {
            case "1":
                adUrl = getStartUpHandler().getAdUrl();
                break;
            case "2":
                adUrl = getPublicHandler().getAdUrl();
                break;
            case "3":
                adUrl = getMediaHandler().getAdUrl();
                break;
            case "4":
                adUrl = getStaticHandler().getAdUrl();
                break;
            case "16":
                // Builds the handler inline, like getGotoKey, so type "16" resolves even before a
                // paster load.
                if (gotoHandler == null) {
                    gotoHandler = new GotoHandler();
                }
                adUrl = gotoHandler.getAdUrl();
                break;
            case "17":
                adUrl = getBannerHandler().getAdUrl();
                break;
            case "22":
                adUrl = getVideoHandler().getAdUrl();
                break;
            case "24":
                adUrl = getNativeHandler().getAdUrl();
                break;
            case "28":
                adUrl = getSuperHandler().getAdUrl();
                break;
            case "10":
                adUrl = getRestHandler().getAdUrl();
                break;
            default:
                adUrl = "";
                break;
        }
        return adUrl;
    }

    public String resolveStaticAd(String adType) {
        // Only type "4" has static ad content. Every other type, including null, gives an empty
        // string, because "4".equals(null) is false.
        return "4".equals(adType) ? getStaticHandler().getStaticAd() : "";
    }

    public void handleAdType(String adType) {
        BBLogUtil.e("开屏", "handleLocalJson type =" + adType);
        // "0" means load every slot. Any other code, including null (TextUtils.equals treats it as
        // unequal), goes to dispatchAd with null data, and a null code would then throw in the
        // switch.
        if (!TextUtils.equals("0", adType)) {
            dispatchAd(null, adType);
        } else {
            loadAllAds();
        }
    }


    private StartUpHandler getStartUpHandler() {
        if (startUpHandler == null) {
            startUpHandler = new StartUpHandler();
        }
        return startUpHandler;
    }

    private PublicHandler getPublicHandler() {
        if (publicHandler == null) {
            publicHandler = new PublicHandler();
        }
        return publicHandler;
    }


    private String getStartUpKey() {
        return getStartUpHandler().getAdKey();
    }

    private String getStaticKey() {
        return getStaticHandler().getAdKey();
    }

    private String getBannerKey() {
        return getBannerHandler().getAdKey();
    }

    private String getVideoKey() {
        return getVideoHandler().getAdKey();
    }

    private String getMediaKey() {
        return getMediaHandler().getAdKey();
    }

    private String getPublicKey() {
        return getPublicHandler().getAdKey();
    }

    private String getSuperKey() {
        return getSuperHandler().getAdKey();
    }

    private String getNativeKey() {
        return getNativeHandler().getAdKey();
    }


    private MediaHandler getMediaHandler() {
        if (mediaHandler == null) {
            mediaHandler = new MediaHandler();
        }
        return mediaHandler;
    }


    private BannerHandler getBannerHandler() {
        if (bannerHandler == null) {
            bannerHandler = new BannerHandler();
        }
        return bannerHandler;
    }

    private StaticHandler getStaticHandler() {
        if (staticHandler == null) {
            staticHandler = new StaticHandler();
        }
        return staticHandler;
    }

    private SuperHandler getSuperHandler() {
        if (superHandler == null) {
            superHandler = new SuperHandler();
        }
        return superHandler;
    }


    private GotoHandler getGotoHandler() {
        if (gotoHandler == null) {
            gotoHandler = new GotoHandler();
        }
        return gotoHandler;
    }

    private RestHandler getRestHandler() {
        if (restHandler == null) {
            restHandler = new RestHandler();
        }
        return restHandler;
    }

    private RecommendHandler getRecommendHandler() {
        if (recommendHandler == null) {
            recommendHandler = new RecommendHandler();
        }
        return recommendHandler;
    }

    /**
     * Drops the current MediaHandler and installs a new one, even if none existed before. The null
     * check does not change the outcome.
     */
    private void resetMediaHandler() {
        if (mediaHandler != null) {
            mediaHandler = null;
        }
        mediaHandler = new MediaHandler();
    }

    /**
     * Same replacement as resetMediaHandler, but for the goto slot.
     */
    private void resetGotoHandler() {
        if (gotoHandler != null) {
            gotoHandler = null;
        }
        gotoHandler = new GotoHandler();
    }

    private VideoHandler getVideoHandler() {
        if (videoHandler == null) {
            videoHandler = new VideoHandler();
        }
        return videoHandler;
    }


    private NativeHandler getNativeHandler() {
        if (nativeHandler == null) {
            nativeHandler = new NativeHandler();
        }
        return nativeHandler;
    }


    /**
     * Opening an ad proceeds in order: click lock, then network check, then browser or in-app
     * page. A failure at any stage stops the later ones.
     */
    public void openAdLink(String type, String url, String idOrContent, String stat,
                                 String openInBrowser, boolean blankLandscape, boolean shareEntrance) {

        long curTime = System.currentTimeMillis();
        // When ApkUtil.clickLock returns true for this time, nothing opens and App.lastTime is
        // left as it was.
        if (ApkUtil.clickLock(curTime)) {
            return;
        }
        // The time is stored only after the lock has passed, so a call that the lock blocked does
        // not move lastTime.
        App.get().lastTime = curTime;

        // The click time is already recorded at this point, so a click with no network still
        // updates lastTime before showing the error toast.
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort(UIUtil.getString(R.string.bb_network_error));
            return;
        }

        // Only the exact string "1" sends the url to ApkUtil.openBrowser. Anything else, including
        // null, opens WebAdActivity on App's mainActivity.
        if ("1".equals(openInBrowser)) {
            ApkUtil.openBrowser(url, 0);
        } else {
            // The orientation comes from the caller's boolean. Type, id or content, stat and the
            // share flag pass through unchanged to either openLandscape or openPortrait.
            if (blankLandscape) {
                //横版
                WebAdActivity.openLandscape(App.get().mainActivity, type, url, idOrContent,
                        stat, shareEntrance);
            } else {
                //竖版
                WebAdActivity.openPortrait(App.get().mainActivity, type, url, idOrContent,
                        stat, shareEntrance);
            }
        }
    }


}
