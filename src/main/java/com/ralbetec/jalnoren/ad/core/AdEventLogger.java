/*
 * Reports ad lifecycle events (request, load, show, click, a per-advertiser summary, and a suffix
 * event) to the AiolosAnalysisManager singleton. Each method takes an AdConfigItemBean, joins its
 * advertiser name and ad unit id with an underscore, and records the result under a fixed private
 * event id. The lifecycle methods pass the advertiser name as the label and the joined key as the
 * value. The suffix method instead passes the joined key as the label and the caller's suffix as
 * the value. Each method is first offered to the Robust patch redirect and returns early if a
 * patch handles it.
 */
package com.ralbetec.jalnoren.ad.core;

import com.jalnoren.bean.AdConfigItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

/**
 * 埋点记录器
 */
public class AdEventLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String caseEventId = "343EA1D44C7481F635EF26419EE3FEB9";
    public static final String doEventId = "56a1b8e20fd5430d99f1963ce0111b4f";
    public static final String forEventId ="14ea418caa1941b6aafbd34f3d966dee";
    public static final String ifEventId = "6beab1ac83544f1e8bd71f1ca3f656eb";
    public static final String newEventId = "638B09EBED74EC990B04258AB7E0DA8F";
    public static final String tryEventId = "1412D5C906AC3C4A0B8F0C8DE2CB92E8";


    /**
     * Private event ids, one per event kind recorded below; each is passed unchanged as the first
     * argument to recordEvent.
     */
    private static final String summaryEventId = "Q1AA228C1_2425_48A4_A68A_0C813B7D5277";
    private static final String clickEventId = "LB2D5F52B_511A_44D2_A793_EB02423F13AC";
    private static final String requestEventId = "U60183EC8_10FC_40E4_98AC_C824B67FA156";
    private static final String loadEventId = "M2B52A000_049E_4891_95E8_D329F2CB11D9";
    private static final String showEventId = "AC14310A1_6527_4B43_A12D_273F20010A65";
    private static final String suffixEventId = "ZDB50B028_93FE_40B8_A96A_7B2DBF7E5126";


    /**
     * For example, advertiser "A", unit "42" and suffix "x" record label "A_42" and value "x". A
     * null bean throws NullPointerException at the first getter call. A null name or id is
     * concatenated as the text "null".
     */
    public static void recordEventWithSuffix(AdConfigItemBean adPositionBean, String suffix) {
        if (PatchProxy.proxy(new Object[]{adPositionBean, suffix}, null, changeQuickRedirect, true, "do(AdConfigItemBean,String)",
                new Class[]{AdConfigItemBean.class, String.class}, void.class).isSupported) {
            return;
        }
        String adUnitId = adPositionBean.getAdvertiserName() + "_" + adPositionBean.getAdUnitId();
        AiolosAnalysisManager.getInstance().recordEvent(suffixEventId, adUnitId, suffix);
    }


    /**
     * Label is the bare advertiser name and value is name_unit, for example "A" and "A_42". The
     * load, show, click and request methods below use the same layout and differ only in event id.
     */
    public static void recordAdvertiserSummaryEvent(AdConfigItemBean adPositionBean) {
        if (PatchProxy.proxy(new Object[]{adPositionBean}, null, changeQuickRedirect, true, "for(AdConfigItemBean)",
                new Class[]{AdConfigItemBean.class}, void.class).isSupported) {
            return;
        }
        String providerName = adPositionBean.getAdvertiserName();
        String adUnitId = providerName + "_" + adPositionBean.getAdUnitId();
        AiolosAnalysisManager.getInstance().recordEvent(summaryEventId, providerName, adUnitId);
    }

    /**
     * Same label and value layout as the summary event, recorded under loadEventId.
     */
    public static void recordAdvertiserLoadEvent(AdConfigItemBean adPositionBean) {
        if (PatchProxy.proxy(new Object[]{adPositionBean}, null, changeQuickRedirect, true, "if(AdConfigItemBean)",
                new Class[]{AdConfigItemBean.class}, void.class).isSupported) {
            return;
        }
        String providerName = adPositionBean.getAdvertiserName();
        String adUnitId = providerName + "_" + adPositionBean.getAdUnitId();
        AiolosAnalysisManager.getInstance().recordEvent(loadEventId, providerName, adUnitId);
    }

    /**
     * Same layout, recorded under showEventId.
     */
    public static void recordAdvertiserShowEvent(AdConfigItemBean adPositionBean) {
        if (PatchProxy.proxy(new Object[]{adPositionBean}, null, changeQuickRedirect, true, "new(AdConfigItemBean)",
                new Class[]{AdConfigItemBean.class}, void.class).isSupported) {
            return;
        }
        String providerName = adPositionBean.getAdvertiserName();
        String adUnitId = providerName + "_" + adPositionBean.getAdUnitId();
        AiolosAnalysisManager.getInstance().recordEvent(showEventId, providerName, adUnitId);
    }

    /**
     * Same layout, recorded under clickEventId; every call records one event, with no
     * deduplication here.
     */
    public static void recordAdvertiserClickEvent(AdConfigItemBean adPositionBean) {
        if (PatchProxy.proxy(new Object[]{adPositionBean}, null, changeQuickRedirect, true, "try(AdConfigItemBean)",
                new Class[]{AdConfigItemBean.class}, void.class).isSupported) {
            return;
        }
        String providerName = adPositionBean.getAdvertiserName();
        String adUnitId = providerName + "_" + adPositionBean.getAdUnitId();
        AiolosAnalysisManager.getInstance().recordEvent(clickEventId, providerName, adUnitId);
    }


    /**
     * Same layout, recorded under requestEventId; the patch redirect tells this method apart from
     * recordEventWithSuffix by its parameter classes.
     */
    public static void recordAdvertiserRequestEvent(AdConfigItemBean adPositionBean) {
        if (PatchProxy.proxy(new Object[]{adPositionBean}, null, changeQuickRedirect, true, "do(AdConfigItemBean)",
                new Class[]{AdConfigItemBean.class}, void.class).isSupported) {
            return;
        }
        String providerName = adPositionBean.getAdvertiserName();
        String adUnitId = providerName + "_" + adPositionBean.getAdUnitId();
        AiolosAnalysisManager.getInstance().recordEvent(requestEventId, providerName, adUnitId);
    }


}
