/*
 * Builds AdEventBean records for ad fills and failures and routes each one to the single callback
 * registered for its placement id. Callbacks live in a static map keyed by placement id, so
 * register must come before reporting for an event to be delivered. Events for a placement with no
 * callback are dropped silently. The report methods catch any Throwable and print it, so a
 * malformed tracking info never reaches the caller; reportFailureDetail itself does not catch.
 */
package com.ralbetec.jalnoren.ad.strategy.cache;

import com.ralbetec.jalnoren.ad.core.IEventCallback;
import com.ralbetec.jalnoren.ad.core.bean.AdEventBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * description ：广告填充与失败事件分发
 */
public class AdEventTracker {

    /**
     * Holds at most one callback per placement id; registering again with the same id replaces the
     * earlier callback.
     */
    private static Map<String, IEventCallback> callbacks = new HashMap<>();

    public static void reportFill(AdTrackingInfo trackingInfo) {
        try {
            AdEventBean bean = new AdEventBean();
            // Type 1 marks a fill; the failure paths use type 0.
            bean.type = 1;
            String placementId = trackingInfo.getPlacementId();
            bean.placementId = placementId;

            bean.requestId = trackingInfo.getRequestId();
            // String.valueOf turns a null id into the text "null" in the bean, while dispatch
            // still looks up the original value.
            bean.placementId = String.valueOf(trackingInfo.getPlacementId());
            bean.unitId = trackingInfo.getAdUnitId();
            bean.requestLevel = trackingInfo.getHierarchyNumber();
            bean.fillTime = trackingInfo.getFillTime();

            dispatch(placementId, bean);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void reportFailure(AdTrackingInfo trackingInfo, int reason, AdError error, long costTime) {
        try {
            reportFailureDetail(trackingInfo.getRequestId(), trackingInfo.getPlacementId(), trackingInfo.getAdUnitId(), trackingInfo.getFormat(), trackingInfo.getHierarchyNumber(),
                    reason, error, costTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * Works like reportFailure, except that the unit id and request level come from the given unit
     * and levelNumber rather than from the tracking info.
     */
    public static void reportUnitFailure(AdTrackingInfo trackingInfo, AdPlacement.AdUnit unit, int levelNumber, int reason, AdError error, long costTime) {
        try {
            reportFailureDetail(trackingInfo.getRequestId(), trackingInfo.getPlacementId(), unit.unitId, trackingInfo.getFormat(), levelNumber,
                    reason, error, costTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void reportError(AdTrackingInfo trackingInfo, AdError error) {
        try {
            AdEventBean bean = new AdEventBean();
            bean.type = 0;
            bean.placementId = trackingInfo.getPlacementId();
            if (null != error) {
                // The message here is the result of the error's printStackTrace, not the platform
                // message used by reportFailureDetail. requestId and unitId stay unset.
                bean.errorMsg = error.printStackTrace();
                bean.errorCode = error.getCode();
            }
            dispatch(bean.placementId, bean);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void reportFailureDetail(String requestId, String placementId, String unitId, int format, int requestLevel, int errorCode, AdError adError, long costTime) {
        AdEventBean bean = new AdEventBean();
        bean.type = 0;
        bean.requestId = requestId;
        bean.placementId = placementId;
        bean.unitId = unitId;
        bean.requestLevel = requestLevel;
        // The numeric reason is stored as text, so reason 3 becomes "3", while errorCode below
        // holds the platform's own code.
        bean.reason = String.valueOf(errorCode);
        bean.format = format;

        // A null AdError leaves both platform fields as empty strings rather than null.
        bean.errorMsg = adError != null ? adError.getPlatformMSG() : "";
        bean.errorCode = adError != null ? adError.getPlatformCode() : "";
        // the fail time is only recorded for reason 0
        if (errorCode == 0) {
            bean.failTime = String.valueOf(costTime);
        }
        dispatch(placementId, bean);
    }

    /**
     * Removing an id that was never registered does nothing.
     */
    public static void unregister(String placementId) {
        if (callbacks.containsKey(placementId)) {
            callbacks.remove(placementId);
        }
    }

    public static void register(String placementId, IEventCallback callback) {
        callbacks.put(placementId, callback);
    }

    public static void dispatch(String placementId, AdEventBean bean) {
        // The lookup uses the exact placement id; with no callback registered, the bean is
        // discarded.
        if (callbacks.containsKey(placementId)) {
            callbacks.get(placementId).event(bean);
        }
    }
}
