/*
 * Builds and fills the AdTrackingInfo records that follow an ad request, first at placement level
 * and then for each ad unit, and hands them to a BaseHelper. createTrackingInfo or
 * createRefreshTrackingInfo starts a record from an AdPlacement. fillShowTimes adds placement
 * impression counts from AdLimitManager. prepareHelper or applyUnit then copies one AdUnit's
 * fields onto that record. Every method is static and first asks PatchProxy whether a patch
 * handles the call; the body runs only when no patch does.
 */
package com.ralbetec.jalnoren.ad.strategy.tracking;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.strategy.impression.AdCache;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;

import java.util.Map;

/**
 * 描述：广告跟踪信息构建工厂
 */
public class AdTrackingFactory {
    /**
     * Patch redirect handed to each PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 构建用于跟踪的AdTrackingInfo
     */
    public static AdTrackingInfo createTrackingInfo(String requestId, String placementId,
                                                    AdPlacement placement,
                                                    String adProviderType, String adunitId, int requestCount, boolean refresh,
                                                    int hybridType) {
        // The boolean goes into the argument array boxed as a Byte of 1 or 0, while the Class
        // array still names boolean.class to match the signature string.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestId, placementId, placement, adProviderType, adunitId, new Integer(requestCount),
                new Byte(refresh ? (byte) 1 : (byte) 0), new Integer(hybridType)}, null, changeQuickRedirect, true,
                "a(String,String,AdPlacement,String,String,int,boolean,int)",
                new Class[]{String.class, String.class, AdPlacement.class, String.class, String.class, int.class,
                boolean.class, int.class}, AdTrackingInfo.class);
        // A patched result replaces the whole method, and nothing below it runs.
        if (proxyResult.isSupported) {
            return (AdTrackingInfo) proxyResult.result;
        }
        AdTrackingInfo trackingInfo = new AdTrackingInfo();
        trackingInfo.setAdProviderType(adProviderType);
        trackingInfo.setFormat(placement.getFormat());
        trackingInfo.setPlacementId(placementId);
        trackingInfo.setRequestId(requestId);
        trackingInfo.setAdUnitString(adunitId);
        // HierarchyLimit takes the placement's request hierarchy number, while HierarchyNumber
        // records the requestCount passed in.
        trackingInfo.setHierarchyLimit(placement.getRequestHierarchyNumber());
        trackingInfo.setHierarchyNumber(requestCount);
        trackingInfo.setRefresh(refresh);
        trackingInfo.setHybridType(hybridType);
        return trackingInfo;
    }

    public static AdTrackingInfo createRefreshTrackingInfo(String requestId, String placementId, AdPlacement placement, boolean refresh) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestId, placementId, placement, new Byte(refresh ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, "a(String,String,AdPlacement,boolean)",
                new Class[]{String.class, String.class, AdPlacement.class, boolean.class}, AdTrackingInfo.class);
        if (proxyResult.isSupported) {
            return (AdTrackingInfo) proxyResult.result;
        }
        // Unlike createTrackingInfo, this leaves provider type, ad unit, hierarchy number and
        // hybrid type unset, and adds the placement show interval.
        AdTrackingInfo info = new AdTrackingInfo();
        info.setRequestId(requestId);
        info.setPlacementId(placementId);
        info.setRefresh(refresh);
        info.setFormat(placement.getFormat());
        info.setPlacementShowInterval(placement.getShowInterval());
        info.setHierarchyLimit(placement.getRequestHierarchyNumber());
        return info;
    }

    public static void fillShowTimes(Context context, AdTrackingInfo trackingInfo) {
        if (PatchProxy.proxy(new Object[]{context, trackingInfo}, null, changeQuickRedirect, true, "a(Context,AdTrackingInfo)",
                new Class[]{Context.class, AdTrackingInfo.class}, void.class).isSupported) {
            return;
        }
        // The limit manager returns impression caches for a format, keyed by placement id. A null
        // map or a missing entry counts as zero impressions.
        Map<String, AdCache> map = AdLimitManager.getInstance(context)
                .getFormatShowTime(trackingInfo.getFormat());
        AdCache adCache = map != null ? map.get(trackingInfo.getPlacementId()) : null;
        // Both counts are one more than recorded. A placement with 3 impressions today gets a day
        // count of 4, and one with no cache gets 1.
        trackingInfo.setPlacementDayShowTime((adCache != null ? adCache.dailyImpressions : 0) + 1);
        trackingInfo.setPlacementHourShowTime((adCache != null ? adCache.hourlyImpressions : 0) + 1);
    }

    public static void prepareHelper(Context context, BaseHelper helper, AdTrackingInfo info, AdPlacement.AdUnit adUnit, int providerLevelIndex) {
        if (PatchProxy.proxy(new Object[]{context, helper, info, adUnit, new Integer(providerLevelIndex)}, null, changeQuickRedirect, true,
                "a(Context,BaseHelper,AdTrackingInfo,AdPlacement$AdUnit,int)",
                new Class[]{Context.class, BaseHelper.class, AdTrackingInfo.class, AdPlacement.AdUnit.class, int.class},
                void.class).isSupported) {
            return;
        }
        // Impressions are looked up by placement and ad unit. With no record, the hour and day
        // counts below fall back to 0, with no added one as in fillShowTimes.
        AdCache.AdRecord record = com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager.getInstance(context).getAdUnitImpressionInfo(info.getPlacementId(),
                adUnit.unitId);

        info.setAdProviderType(adUnit.getAdProviderType().name());
        info.setAdUnitId(adUnit.unitId);
        // This overwrites the hierarchy limit that the create methods took from the placement,
        // replacing it with the caller's provider level index.
        info.setHierarchyLimit(providerLevelIndex);
        info.setHourShowTime((record != null) ? record.hourlyImpressions : 0);
        info.setHourShowLimit(adUnit.getCapsByHour());
        info.setDayShowTime((record != null) ? record.dailyImpressions : 0);
        info.setDayShowLimit(adUnit.getCapsByDay());
        info.setAdUnitShowInterval(adUnit.getShowInterval());
        // Load status is reset to 0 on every call, whatever it held before.
        info.setLoadStatus(0);
        info.setHybridType(adUnit.getHybridType());

        // The helper receives the unit, the refresh flag read back from info, and info itself,
        // only after every field above is set.
        helper.setAdUnit(adUnit);
        helper.setRefresh(info.isRefresh());
        helper.setTrackingInfo(info);
    }

    public static void applyUnit(AdTrackingInfo info, AdPlacement.AdUnit unit) {
        if (PatchProxy.proxy(new Object[]{info, unit}, null, changeQuickRedirect, true,
                "a(AdTrackingInfo,AdPlacement$AdUnit)", new Class[]{AdTrackingInfo.class, AdPlacement.AdUnit.class},
                void.class).isSupported) {
            return;
        }
        // Copies only the unit's identity, hybrid type and show interval. Impression counts and
        // caps already on info stay as they were.
        info.setAdProviderType(unit.getAdProviderType().name());
        info.setAdUnitId(unit.unitId);
        info.setHybridType(unit.getHybridType());
        info.setAdUnitShowInterval(unit.getShowInterval());
    }
}
