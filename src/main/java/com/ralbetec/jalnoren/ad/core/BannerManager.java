/*
 * Sends banner display to one of two strategies and keeps a map from show-model key to AdContainer
 * that they share. showBanner picks BannerPresenter when ApkUtil.isInternationalApp() is true and
 * BannerManager2 otherwise, hands it this same map, and keeps it in listener so later pause,
 * resume, remove, destroy and hide calls reach it. Pause and resume act on the container's content
 * view directly and then notify the listener, while remove, destroy and hide post their work to
 * UIUtil.postTaskSafely. canShowBanner is a separate gate that checks payment, switches and ad
 * availability and logs why it refuses.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.View;

import com.jalnoren.app.App;
import com.jalnoren.base.BaseBaseBanner;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.BannerManagerPao;
import com.jalnoren.plugins.pao.GooglePlayPurchasesPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BannerManager {

    /**
     * Holder-class singleton: the JVM creates the instance when Holder is first loaded, which
     * happens only once and is thread-safe by class-loading rules.
     */
    public static BannerManager getInstance() {
        return Holder.instance;
    }

    private BannerManager() {

    }

    /**
     * Keyed by showModel; the same map instance is passed to each strategy, so entries the
     * strategy adds are what pause, resume and the removal methods here see.
     */
    private final Map<String, AdContainer> bannerViews = new HashMap<>();

    /**
     * Null until the first successful showBanner; each later call replaces it, while bannerViews
     * carries over.
     */
    private BannerStore listener;

    public void showBanner(final List<AdConfigItemBean> adList, final int showCount, final String showModel) {
        // A null or empty list returns after logging and an analytics event, leaving any earlier
        // strategy in listener untouched.
        if (adList == null || adList.isEmpty()) {
            BBLogUtil.ad("banner show error:data error");
            AiolosAnalysisManager.getInstance().calculateEvent("B2FE2671CAA3F0AD1329214F358234AE", "展示异常(数据异常)");
            return;
        }
        if (ApkUtil.isInternationalApp()) {
            listener = new BannerPresenter(bannerViews);
        } else {
            listener = new BannerManager2(bannerViews);
        }
        listener.showBanner(adList, showCount, showModel);
    }

    public void pauseBanner(String showModel) {
        // An empty map means nothing is shown, so neither the view nor the listener is notified.
        if (bannerViews != null && bannerViews.size() > 0) {
            AdContainer container = bannerViews.get(showModel);
            if (container != null) {
                View v = container.contentView;
                // Only content views extending BaseBaseBanner get the lifecycle call; other view
                // types are ignored.
                if (null != v && v instanceof BaseBaseBanner) {
                    ((BaseBaseBanner) v).onPause();
                }
            }
            if (listener != null) {
                listener.onBannerLoad(showModel);
            }
        }
    }

    public void resumeBanner(String showModel) {
        if (bannerViews != null && bannerViews.size() > 0) {
            AdContainer container = bannerViews.get(showModel);
            if (container != null) {
                View v = container.contentView;
                if (null != v && v instanceof BaseBaseBanner) {
                    ((BaseBaseBanner) v).onResume();
                }
            }
            if (listener != null) {
                listener.onBannerClose(showModel);
            }
        }
    }

    public void removeBanner(String showModel) {
        // The work runs later through postTaskSafely, so the map is not yet changed when this
        // method returns.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.hideBanner(showModel);
                }
                // Only the domestic path drops the entry here; on the international path the entry
                // stays in bannerViews.
                if (!ApkUtil.isInternationalApp()) {
                    bannerViews.remove(showModel);
                }
            }
        });
    }

    public void destroyAllBanners() {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // Walks the keys while calling the listener; if the listener's hideBanner removed
                // keys from this same map, this iterator would throw
                // ConcurrentModificationException.
                Iterator<String> it = bannerViews.keySet().iterator();
                while (it.hasNext()) {
                    String showModel = it.next();
                    if (listener != null) {
                        listener.hideBanner(showModel);
                    }
                }
                if (!ApkUtil.isInternationalApp()) {
                    bannerViews.clear();
                }
            }
        });
    }

    public void hideBanner(String showModel) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerDestroy(showModel);
                }
                // Unlike removeBanner, this removes the entry on both the international and
                // domestic paths.
                bannerViews.remove(showModel);
            }
        });
    }

    private static final class Holder {
        private static final BannerManager instance = new BannerManager();
    }

    /**
     * 帮助判断banner分支
     */
    public boolean canShowBanner() {
        // Checks run in order and the first failing one returns false; these first three apply to
        // both paths.
        if (ApkUtil.isDomesticChannelInternationalApp()) {// 国内渠道非中文
            LogUtil.ad()
                    .log("checkBanner:国内渠道非中文");
            return false;
        } else if (BBPayHelper.INSTANCE.isPaid()) {// 已付费
            LogUtil.ad()
                    .log("checkBanner:已付费");
            return false;
        } else if (!App.get().METADATA.getBoolean("NO_BANNER_STATE") && !AdSwitchConfig.isProtected()) {// 总开关关闭
            LogUtil.ad()
                    .log("checkBanner:总开关关闭");
            return false;
        }
        if (ApkUtil.isInternationalApp()) {
            // International path: refused without a log when GooglePlayPurchasesPao allows, or
            // when no international ad is cached.
            if (GooglePlayPurchasesPao.INSTANCE.isAllow()) {
                return false;
            } else {
                if (!BannerManagerPao.INSTANCE.isInternationalAdLoad()) {
                    LogUtil.ad()
                            .log("checkBanner:没有缓存广告");
                    return false;
                }
            }
        } else {
            if (!ActiveDaysChecker.INSTANCE.isBannerActiveDaysMet()) {// 活跃天数未达到
                LogUtil.ad()
                        .log("checkBanner:未达到活跃天数限制，不能展示banner");
                return false;
            } else if (!BusinessAdUtil.isRightNet4ThirdAd()) {// 网络状态不匹配
                LogUtil.ad()
                        .log("checkBanner:网络状态不匹配");
                return false;
            } else {// 直客广告判断
                // Domestic direct-ad data is read under key "17" and parsed with Gson; a null
                // string gives a null result, which falls through to the third-party check.
                String localJsonStr = BBAdSystemPao.getADData("17");
                ADMediaBean result = new Gson().fromJson(localJsonStr, ADMediaBean.class);
                // A direct ad wins only if its type counts as an ad and the banner plugin is
                // present; otherwise the third-party list from AdManager must be non-empty.
                if (result != null && BusinessAdUtil.isAd(result.getAdType()) && BannerManagerPao.INSTANCE.getPlugin() != null) {
                    LogUtil.ad()
                            .log("checkBanner:有直客广告");
                    return true;
                } else {// 是否有第三方广告
                    List<AdConfigItemBean> ADList = AdManager.getInstance().getBannerList();
                    if (ADList == null || ADList.isEmpty()) {// 第三方广告数据是空
                        LogUtil.ad()
                                .log("checkBanner:广告数据为空");
                        return false;
                    }
                }
            }
        }
        // Reached when the international path has a cached ad or the domestic third-party list has
        // entries.
        LogUtil.ad()
                .log("checkBanner:有广告");
        return true;
    }
}
