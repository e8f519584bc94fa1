/*
 * Singleton for the app's own ads. A start-up step loads the built-in defaults and requests the IP
 * region. Two methods record click and exposure events tagged with an oid, and a third dispatches
 * an ad action by its open type. The class keeps no state of its own and hands all work to other
 * helpers.
 */
package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.MemberCenterPao;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.ralbetec.jalnoren.ad.core.DefaultAdProvider;
import com.ralbetec.jalnoren.ad.core.IpRegionLoader;

/**
 * 应用自家广告的管理
 */
public class AppAdManager {

    /**
     * The JVM initialises Holder on the first get, so creation is lazy and thread-safe without
     * locking.
     */
    private static final class Holder {
        private static final AppAdManager instance = new AppAdManager();
    }

    public static AppAdManager get() {
        return Holder.instance;
    }

    private AppAdManager() {
    }

    /**
     * 广告管理启动时: 读入内置的默认自家广告, 取 IP 所在地区 (每天一次)
     */
    public void startUp() {
        BBLogUtil.ad("AppAdManager startUp");
        DefaultAdProvider.getInstance().init();
        IpRegionLoader.requestIpRegion();
    }

    /**
     * 带订单号 (oid) 的广告点击上报, 无 oid 不报
     */
    public void sendAiolos4OidDataWithClick(String place, String oid) {
        if (!TextUtils.isEmpty(oid)) {
            AiolosAnalytics.get().recordEvent("ad_oid_click", place, oid);
        }
    }

    /**
     * 带订单号 (oid) 的广告曝光上报, 无 oid 不报
     */
    public void sendAiolos4OidDataWithExposure(String place, String oid) {
        if (!TextUtils.isEmpty(oid)) {
            AiolosAnalytics.get().recordEvent("ad_oid_exposure", place, oid);
        }
    }

    /**
     * 家长验证通过后按打开方式执行广告行为: 网页、会员中心或小程序
     */
    public void doActionWithParentVerified(String place, String openType, String url, String adId,
                                           String isSystemBrowser, String stat, String miniProgramPath,
                                           boolean isLandscape, boolean isShare) {
        BBLogUtil.ad("AppAdManager action place " + place + " openType " + openType);
        // The checks run in order and the first match wins; an open type that matches none does
        // nothing. No verification runs here, so callers must have done it first. Only the web
        // branch uses url, adId, stat, the browser flag, orientation and share, and only the
        // mini-program branch uses the path.
        if (BusinessAdUtil.isOpenUrlAction(openType)) {
            BBAdSystemPao.openAdWebView(place, url, adId, stat, isSystemBrowser, isLandscape, isShare);
        } else if (BusinessAdUtil.isIntoMembersAct(openType)) {
            MemberCenterPao.toMemberCenter(App.get().getCurAct(), place);
        } else if (BusinessAdUtil.isOpenMiniProgram(openType)) {
            BusinessAdUtil.openMiniProgram(miniProgramPath);
        }
    }
}
