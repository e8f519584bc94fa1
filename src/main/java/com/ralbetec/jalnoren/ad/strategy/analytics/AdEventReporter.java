/*
 * Turns ad lifecycle callbacks (load, fill, show, click, fail, close, skip) into analytics events
 * sent to the injected IAnalyticsEventRecorder. Each callback picks a fixed event id from the
 * concrete AdParam subtype. For banners the id also depends on whether the placement id is exactly
 * "Banner". The id is sent with a content string from buildEventKey, made of provider, placement,
 * hybrid type and ad unit id. The reportEvent overloads choose calculateEvent or recordEvent and
 * drop events with a null or empty id. show and clickDuplicateRemove share shownKeys, so a
 * de-duplicated click counts at most once per show of a given content key, and convertIdToString
 * maps ids back to readable names.
 */
package com.ralbetec.jalnoren.ad.strategy.analytics;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEvent;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;

import java.util.HashSet;
import java.util.Set;

/**
 * The de-duplication state lives in each instance, so the show and click callbacks of one ad flow
 * must reach the same reporter for clickDuplicateRemove to find the matching show.
 */
public class AdEventReporter implements IAnalyticsEvent {

    // Event keys of ads that were shown and not yet counted as a de-duplicated click
    private Set<String> shownKeys = new HashSet<>();
    /**
     * Set once by the constructor and used for every event; a null recorder throws
     * NullPointerException on the first event whose id is not empty.
     */
    IAnalyticsEventRecorder eventRecorder;

    public AdEventReporter(IAnalyticsEventRecorder eventRecorder) {
        this.eventRecorder = eventRecorder;
    }

    /**
     * The empty-key guard is what silently drops events for unmatched AdParam subtypes (key left
     * null) and for native placements with no mapped id (key ""). isCalculate picks calculateEvent
     * over recordEvent.
     */
    private void reportEvent(boolean isCalculate, String key, String content) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (isCalculate) {
            eventRecorder.calculateEvent(key, content);
        } else {
            eventRecorder.recordEvent(key, content);
        }
    }

    /**
     * Same routing as the three-argument form, but also forwards a numeric or label value as
     * contentNumber, used for durations and the fill/fail outcome strings.
     */
    private void reportEvent(boolean isCalculate, String key, String content, String contentNumber) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (isCalculate) {
            eventRecorder.calculateEvent(key, content, contentNumber);
        } else {
            eventRecorder.recordEvent(key, content, contentNumber);
        }
    }

    /**
     * Hybrid type 1 gives Native, 2 gives NativeExpress, and 0 or any other value gives Basis. The
     * exception is type 0 on a Banner whose provider type is CSJ, which is labelled NativeExpress;
     * e.g. a CSJ banner with type 0 yields "NativeExpress", a GDT banner with type 0 yields
     * "Basis".
     */
    String getHybridTypeName(AdParam.Base param) {
        int type = param.getHybridType();
        String hybridType = "";
        switch (type) {
            case 0:
                hybridType = "Basis";
                if (param instanceof AdParam.Banner && param.getAdProviderType() == AdProviderType.CSJ) {
                    hybridType = "NativeExpress";
                }
                break;
            case 1:
                hybridType = "Native";
                break;
            case 2:
                hybridType = "NativeExpress";
                break;
            default:
                hybridType = "Basis";
                break;
        }
        return hybridType;
    }

    /**
     * Maps each listed provider enum value to a short label used as the first segment of the event
     * key, with Other for any remaining value. The argument must not be null, since switching on a
     * null enum throws NullPointerException.
     */
    String getProviderName(AdProviderType adProviderType) {
        String providerName = "";
        switch (adProviderType) {
            case GDT:
                providerName = "GDT";
                break;
            case CSJ:
                providerName = "TT";
                break;
            case UNION:
                providerName = "BP";
                break;
            case KS:
                providerName = "KS";
                break;
            case BAIDU:
                providerName = "Baidu";
                break;
            case TOPON:
                providerName = "TopOn";
                break;
            case HUAWEI:
                providerName = "Huawei";
                break;
            case WANYU:
                providerName = "WanYu";
                break;
            default:
                providerName = "Other";
                break;
        }
        return providerName;
    }

    /**
     * Returns the placement id unchanged, so the placement segment of the event key is the raw id,
     * including null as "null" when concatenated.
     */
    String toPlacementKey(String placementId) {
        String type = placementId;
        return type;
    }

    /**
     * Splash and Banner clicks go through calculateEvent, RewardVideo and Native clicks through
     * recordEvent. Native ids come from the placement id, and any other subtype leaves the key
     * null so nothing is reported.
     */
    @Override
    public void click(AdParam.Base param) {
        String key = null;
        boolean isCalculate = true;
        if (param instanceof AdParam.Splash) {
            key = "bf7f6864520a4e2aa3fd375f219de6d4";
        } else if (param instanceof AdParam.Banner) {
            if ("Banner".equals(param.getPlacementId())) {
                key = "46dc6b94-3c90-4ceb-b801-d4066171a324";
            } else {
                key = "49186dd119ff44668fd9300988dd95db";
            }
        } else if (param instanceof AdParam.RewardVideo) {
            key = "749421bb-dd52-489a-90cc-e25bc8385a3d";
            isCalculate = false;
        } else if (param instanceof AdParam.Native) {
            // An unlisted native placement returns "", which reportEvent then drops.
            key = getClickEventId(param);
            isCalculate = false;
        }
        reportEvent(isCalculate, key, buildEventKey(param));
    }

    /**
     * Bypasses reportEvent and the subtype checks, so it records under the same id for any param
     * type.
     */
    @Override
    public void rewordVideoComplete(AdParam.Base param) {
        eventRecorder.recordEvent("a408d4d8-e5ae-444d-951c-467115dbe728", buildEventKey(param));
    }

    /**
     * Also bypasses reportEvent, recording for any param type, not only interstitial ones.
     */
    @Override
    public void interstitialClose(AdParam.Base param) {
        eventRecorder.recordEvent("33cbd837-3bc9-4db7-bd38-c694d4d7db72", buildEventKey(param));
    }

    /**
     * Only Splash and Banner get an id; for other subtypes reportEvent does nothing, yet a
     * matching shown key is still removed and that show is consumed.
     */
    @Override
    public void clickDuplicateRemove(AdParam.Base param) {
        String key = null;
        if (param instanceof AdParam.Splash) {
            key = "H9AF98D0D_A1CE_8402_E86A_43C162429698";
        } else if (param instanceof AdParam.Banner) {
            if ("Banner".equals(param.getPlacementId())) {
                key = "G93176005_D072_4F82_0A85_5178DEAD55A6";
            } else {
                key = "P953BFBCA_A56B_67FD_057B_5E374E0F85D0";
            }
        }
        String provider = buildEventKey(param);
        // Example: show(p) adds "KS_Banner_Native_u1"; the first clickDuplicateRemove(p) reports
        // and removes it, and a second finds nothing and is silent until the next show(p).
        if (shownKeys.contains(provider)) {
            reportEvent(true, key, provider);
            shownKeys.remove(provider);
        }
    }

    /**
     * Only Splash params get an id, so this reports nothing for any other subtype; the fixed
     * "ShowSuccess" label is passed as contentNumber.
     */
    @Override
    public void requstShow(AdParam.Base param) {
        String key = null;
        if (param instanceof AdParam.Splash) {
            key = "1968682b7a144dc8a3c93d43451f22a8";
        }
        reportEvent(true, key, buildEventKey(param), "ShowSuccess");
    }

    /**
     * Shares the Splash id with requstShow but sends the raw error text as content instead of the
     * event key, and it is also dropped for non-Splash params.
     */
    @Override
    public void renderFail(AdParam.Base param, String error) {
        String key = null;
        if (param instanceof AdParam.Splash) {
            key = "1968682b7a144dc8a3c93d43451f22a8";
        }
        reportEvent(true, key, error);
    }

    /**
     * Calls calculateEvent directly with a fixed id for any param type, without the empty-key
     * guard.
     */
    @Override
    public void splashSkip(AdParam.Base param) {
        eventRecorder.calculateEvent("05e70cec994746888e18121f89f4ae91", buildEventKey(param));
    }

    /**
     * Routing mirrors click: Splash and Banner use calculateEvent, while RewardVideo and Native
     * use recordEvent with placement-based ids.
     */
    @Override
    public void load(AdParam.Base param) {
        String key = null;
        boolean isCalculate = true;
        if (param instanceof AdParam.Splash) {
            key = "46c09d3456634dc7b271e13888773c74";
        } else if (param instanceof AdParam.Banner) {
            if ("Banner".equals(param.getPlacementId())) {
                key = "0cdcfa1a-07f3-46e5-8f5a-3049a809ef39";
            } else {
                key = "c739207825eb4dc19463f5a2008a1fc5";
            }
        } else if (param instanceof AdParam.RewardVideo) {
            key = "013fdf5f-6a1d-46b5-88c8-07abc3e06cc8";
            isCalculate = false;
        } else if (param instanceof AdParam.Native) {
            key = getLoadEventId(param);
            isCalculate = false;
        }
        reportEvent(isCalculate, key, buildEventKey(param));
    }

    /**
     * Native params are cast before lookup, which holds because the instanceof check has already
     * passed.
     */
    @Override
    public void show(AdParam.Base param) {
        String key = null;
        boolean isCalculate = true;
        if (param instanceof AdParam.Splash) {
            key = "17cf83c05dcc47de92c4d1bac5a9b25f";
        } else if (param instanceof AdParam.Banner) {
            if ("Banner".equals(param.getPlacementId())) {
                key = "Z62C48BA3_F5CA_BF6D_3BBE_B174884A5F93";
            } else {
                key = "02e47f8cce6f48cfb19ab98f1c46d538";
            }
        } else if (param instanceof AdParam.RewardVideo) {
            key = "91f2d66a-6f18-413a-805f-b14e1ef70a67";
            isCalculate = false;
        } else if (param instanceof AdParam.Native) {
            key = getShowEventId((AdParam.Native) param);
            isCalculate = false;
        }
        // The key is remembered even when the event id was null or empty and nothing was reported,
        // so a later clickDuplicateRemove can still fire for it.
        String provider = buildEventKey(param);
        reportEvent(isCalculate, key, provider);
        if (!shownKeys.contains(provider)) {
            shownKeys.add(provider);
        }
    }

    /**
     * isCalculate starts false, so only Splash and Banner failures use calculateEvent; RewardVideo
     * and Native go to recordEvent.
     */
    @Override
    public void fail(AdParam.Base param, int type, String errorMsg, long dur) {

        String key = null;
        boolean isCalculate = false;
        if (param instanceof AdParam.Splash) {
            key = "56a1c41a-c30f-497a-98bc-08223ec23a09";
            isCalculate = true;
        } else if (param instanceof AdParam.Banner) {
            if ("Banner".equals(param.getPlacementId())) {
                key = "806af54829494ebcaaef781f811ede3f";
            } else {
                key = "e8eb0cbddd834d24b56f55bcc3788273";
            }
            isCalculate = true;
        } else if (param instanceof AdParam.RewardVideo) {
            key = "e9d96601-d442-4ec1-aad0-57e8f4d5cddc";
        } else if (param instanceof AdParam.Native) {
            key = getFailEventId(param);
            isCalculate = false;
        }

        // A duration of 0 omits the number; otherwise milliseconds become seconds with one
        // decimal, e.g. dur 1500 gives "1.5". The error text is appended in parentheses, e.g.
        // "KS_Banner_Native_u1_(timeout)".
        if (dur == 0) {
            reportEvent(isCalculate, key, buildEventKey(param) + "_(" + errorMsg + ")");
        } else {
            reportEvent(isCalculate, key, buildEventKey(param) + "_(" + errorMsg + ")", "" + String.format("%.1f", dur / 1000F));
        }

        // type 0, type 1 and any other value each get one of three fixed labels; this label
        // prefixes the outcome string of the second event.
        String failType = "";
        if (type == 0) {
            failType = "失败";
        } else if (type == 1) {
            failType = "waterfall中止";
        } else {
            failType = "展示移除中止";
        }

        // This second event is sent only for Splash, Banner and RewardVideo, even when dur is 0
        // (giving "0.0"). It reuses the fill ids, so fill and fail outcomes share one id per slot
        // and differ only by the label before the underscore.
        String rate = "" + String.format("%.1f", dur / 1000f);
        if (param instanceof AdParam.Splash) {
            reportEvent(false, "M376128EE_5E24_1D71_535A_0DF1E9FB25CA", buildEventKey(param), failType + "_" + rate);
        } else if (param instanceof AdParam.Banner) {
            reportEvent(false, "Banner".equals(param.getPlacementId()) ? "WCBAC7FEE_DC34_308B_532B_00D3E39D6FDA" : "G0A35EEE2_A9BE_5633_D816_B58C69630248", buildEventKey(param), failType + "_" + rate);
        } else if (param instanceof AdParam.RewardVideo) {
            reportEvent(false, "H45C0A662_BCDA_8A82_9011_F9A7D08CF6B8", buildEventKey(param), failType + "_" + rate);
        }
    }

    /**
     * Sends the success outcome under the same per-slot ids that fail uses, with the duration in
     * seconds, e.g. dur 800 gives "0.8". Native params report nothing here.
     */
    @Override
    public void fill(AdParam.Base param, long dur) {
        String rate = "" + String.format("%.1f", dur / 1000f);
        if (param instanceof AdParam.Splash) {
            reportEvent(false, "M376128EE_5E24_1D71_535A_0DF1E9FB25CA", buildEventKey(param), "成功_" + rate);
        } else if (param instanceof AdParam.Banner) {
            reportEvent(false, "Banner".equals(param.getPlacementId()) ? "WCBAC7FEE_DC34_308B_532B_00D3E39D6FDA" : "G0A35EEE2_A9BE_5633_D816_B58C69630248", buildEventKey(param), "成功_" + rate);
        } else if (param instanceof AdParam.RewardVideo) {
            reportEvent(false, "H45C0A662_BCDA_8A82_9011_F9A7D08CF6B8", buildEventKey(param), "成功_" + rate);
        }
    }

    /**
     * Records the given text as content under a fixed id, without building an event key or the
     * empty-key guard.
     */
    @Override
    public void waterFallRequest(String logCatContext) {
        eventRecorder.recordEvent("G59BB27D2_7591_5CF6_868D_37B8096F67C9", logCatContext);
    }

    /**
     * "ExitApp" and "NATIVE_PLACEMENT_ID" share one id; any other placement returns "", which
     * reportEvent drops. A null placement id throws NullPointerException from the string switch.
     */
    private String getClickEventId(AdParam.Base param) {
        String clickId = "";
        switch (param.getPlacementId()) {
            case "ExitApp":
            case "NATIVE_PLACEMENT_ID":
                clickId = "7af155eb-9cd5-4d5c-9241-af2e55f5ba91";
                break;
            case "Interstitial":
                clickId = "6156b233-a979-4ec9-86dd-b20c99a43014";
                break;
            case "Videopatch":
                clickId = "46708d1d-6732-455e-a70c-c274f8eeb424";
                break;
        }
        return clickId;
    }

    /**
     * Same placement mapping and empty-string fallback as getClickEventId, returning the load ids.
     */
    private String getLoadEventId(AdParam.Base param) {
        String loadEventId = "";
        switch (param.getPlacementId()) {
            case "ExitApp":
            case "NATIVE_PLACEMENT_ID":
                loadEventId = "faa5461e-578d-4781-a19d-670f96e6b39c";
                break;
            case "Interstitial":
                loadEventId = "a4fc790b-072c-4d59-82c4-371cfeb638ab";
                break;
            case "Videopatch":
                loadEventId = "16e64539-4589-465b-99cb-7ab4e31b90b7";
                break;
        }
        return loadEventId;
    }

    /**
     * Same placement mapping as the other native lookups, returning the failure ids used by fail.
     */
    private String getFailEventId(AdParam.Base param) {
        String failEventId = "";
        switch (param.getPlacementId()) {
            case "ExitApp":
            case "NATIVE_PLACEMENT_ID":
                failEventId = "efbcf6d5-8f3a-4cdc-87e3-aed51726ec29";
                break;
            case "Interstitial":
                failEventId = "34a52927-2b48-4862-9a91-00db0cd6f1ea";
                break;
            case "Videopatch":
                failEventId = "54c1cc28-1bb0-48e1-be67-b527863f4278";
                break;
        }
        return failEventId;
    }

    /**
     * Same placement mapping as the other native lookups, returning the show ids used by show.
     */
    private String getShowEventId(AdParam.Base param) {
        String showEventId = "";
        switch (param.getPlacementId()) {
            case "ExitApp":
            case "NATIVE_PLACEMENT_ID":
                showEventId = "0a3833fe-c135-4eb4-adff-8b12a7786161";
                break;
            case "Interstitial":
                showEventId = "e3c97b40-ab3f-48e8-a3a4-f0b64f752c66";
                break;
            case "Videopatch":
                showEventId = "90812c09-3a73-4f16-8623-e2378abc31d7";
                break;
        }
        return showEventId;
    }

    /**
     * Reverse lookup from event id to a readable event name, covering the ids used above. Null and
     * any unlisted id both return "".
     */
    @Override
    public String convertIdToString(String eventId) {
        if (eventId == null) {
            return "";
        }
        String eventIdStr = "";
        switch (eventId) {
            //开屏所有事件
            case "46c09d3456634dc7b271e13888773c74":
                eventIdStr = "SplashRequest";
                break;
            case "17cf83c05dcc47de92c4d1bac5a9b25f":
                eventIdStr = "SplashShow";
                break;
            case "bf7f6864520a4e2aa3fd375f219de6d4":
                eventIdStr = "SplashClick";
                break;
            case "1968682b7a144dc8a3c93d43451f22a8":
                eventIdStr = "SplashExploreState";
                break;
            case "56a1c41a-c30f-497a-98bc-08223ec23a09":
                eventIdStr = "SplashFail";
                break;
            case "05e70cec994746888e18121f89f4ae91":
                eventIdStr = "SplashPass";
                break;
            case "M376128EE_5E24_1D71_535A_0DF1E9FB25CA":
                eventIdStr = "SplashFill";
                break;
            case "H9AF98D0D_A1CE_8402_E86A_43C162429698":
                eventIdStr = "SplashClickRemoveRepeat";
                break;
            //开屏所有事件

            //banner所有事件
            case "0cdcfa1a-07f3-46e5-8f5a-3049a809ef39":
                eventIdStr = "BannerRequest";
                break;
            case "46dc6b94-3c90-4ceb-b801-d4066171a324":
                eventIdStr = "BannerClick";
                break;
            case "G93176005_D072_4F82_0A85_5178DEAD55A6":
                eventIdStr = "BannerClickRemoveRepeat";
                break;
            case "Z62C48BA3_F5CA_BF6D_3BBE_B174884A5F93":
                eventIdStr = "BannerShow";
                break;
            case "806af54829494ebcaaef781f811ede3f":
                eventIdStr = "BannerFail";
                break;
            case "WCBAC7FEE_DC34_308B_532B_00D3E39D6FDA":
                eventIdStr = "BannerFill";
                break;
            case "LEED6CF08_5183_44F5_95FE_DD682320FB3A":
                eventIdStr = "BannerClickUnusual";
                break;
            //banner所有事件

            //bannerB所有事件
            case "c739207825eb4dc19463f5a2008a1fc5":
                eventIdStr = "BannerBRequest";
                break;
            case "49186dd119ff44668fd9300988dd95db":
                eventIdStr = "BannerBClick";
                break;
            case "P953BFBCA_A56B_67FD_057B_5E374E0F85D0":
                eventIdStr = "BannerBClickRemoveRepeat";
                break;
            case "02e47f8cce6f48cfb19ab98f1c46d538":
                eventIdStr = "BannerBShow";
                break;
            case "e8eb0cbddd834d24b56f55bcc3788273":
                eventIdStr = "BannerBFail";
                break;
            case "G0A35EEE2_A9BE_5633_D816_B58C69630248":
                eventIdStr = "BannerBFill";
                break;
            //bannerB所有事件

            //激励视频所有事件
            case "013fdf5f-6a1d-46b5-88c8-07abc3e06cc8":
                eventIdStr = "RewordVideoRequest";
                break;
            case "749421bb-dd52-489a-90cc-e25bc8385a3d":
                eventIdStr = "RewordVideoClick";
                break;
            case "91f2d66a-6f18-413a-805f-b14e1ef70a67":
                eventIdStr = "RewordVideoWatch";
                break;
            case "a408d4d8-e5ae-444d-951c-467115dbe728":
                eventIdStr = "RewordVideoWatchFinish";
                break;
            case "e9d96601-d442-4ec1-aad0-57e8f4d5cddc":
                eventIdStr = "RewordVideoFail";
                break;
            case "H45C0A662_BCDA_8A82_9011_F9A7D08CF6B8":
                eventIdStr = "RewordVideoFill";
                break;
            //激励视频所有事件

            //闪退所有事件
            case "faa5461e-578d-4781-a19d-670f96e6b39c":
                eventIdStr = "ShutdownRequest";
                break;
            case "efbcf6d5-8f3a-4cdc-87e3-aed51726ec29":
                eventIdStr = "ShutdownFail";
                break;
            case "0a3833fe-c135-4eb4-adff-8b12a7786161":
                eventIdStr = "ShutdownShow";
                break;
            case "7af155eb-9cd5-4d5c-9241-af2e55f5ba91":
                eventIdStr = "ShutdownClick";
                break;
            //闪退所有事件

            //贴片广告所有事件
            case "16e64539-4589-465b-99cb-7ab4e31b90b7":
                eventIdStr = "VideoPatchRequest";
                break;
            case "54c1cc28-1bb0-48e1-be67-b527863f4278":
                eventIdStr = "VideoPatchFail";
                break;
            case "90812c09-3a73-4f16-8623-e2378abc31d7":
                eventIdStr = "VideoPatchShow";
                break;
            case "46708d1d-6732-455e-a70c-c274f8eeb424":
                eventIdStr = "VideoPatchClick";
                break;
            //贴片广告所有事件

            //插屏所有事件
            case "a4fc790b-072c-4d59-82c4-371cfeb638ab":
                eventIdStr = "InterstitialRequest";
                break;
            case "34a52927-2b48-4862-9a91-00db0cd6f1ea":
                eventIdStr = "InterstitialFail";
                break;
            case "e3c97b40-ab3f-48e8-a3a4-f0b64f752c66":
                eventIdStr = "InterstitialShow";
                break;
            case "6156b233-a979-4ec9-86dd-b20c99a43014":
                eventIdStr = "InterstitialClick";
                break;
            case "33cbd837-3bc9-4db7-bd38-c694d4d7db72":
                eventIdStr = "InterstitialClose";
                break;
            //插屏所有事件
        }
        return eventIdStr;
    }

    /**
     * Joins provider label, placement id, hybrid type name and ad unit id with underscores, e.g.
     * provider KS, placement "Banner", hybrid type 1, unit "u1" gives "KS_Banner_Native_u1". This
     * string is both the event content and the shownKeys entry, so the de-duplication is per ad
     * unit and not per individual ad.
     */
    public String buildEventKey(AdParam.Base param) {
        return getProviderName(param.getAdProviderType())
                + "_" +
                toPlacementKey(param.getPlacementId())
                + "_" +
                getHybridTypeName(param)
                + "_" +
                param.getAdUnitId();

    }
}
