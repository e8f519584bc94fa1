/*
 * Writes debug logs for ad requests as pretty-printed JSON. Each log method builds a JSONObject
 * from an ad unit, a tracking record, a limit check or an API result, but only when
 * LogUtil.isDebug() holds, and passes it to printLog. printLog runs the text through formatJson
 * and sends it to LogUtil as info, or as error for limit checks. Each method first lets a
 * PatchProxy patch take over the call.
 */
package com.ralbetec.jalnoren.ad.strategy.tracking;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.bean.AdFormat;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.ConvertUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：用于记录整个广告请求中跟踪相关的日志输出
 */
public class TrackingLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String formatJson(String json) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, "a(String)",
                new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Text that starts with neither a brace nor a bracket, or that fails to parse, is kept
        // unchanged.
        String jsonFormatted = json;
        String LINE_SEPARATOR = System.getProperty("line.separator");

        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                // Nested values are indented by four spaces, so {"a":1} becomes three lines with
                // the key on the middle one.
                jsonFormatted = jsonObject.toString(4);
            } else if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                jsonFormatted = jsonArray.toString(4);
            }
        } catch (JSONException e) {
            jsonFormatted = json;
        }

        // Splitting on the system separator and rejoining with \n ends every line with \n, the
        // last one included. Trailing empty lines are lost because split drops them.
        String[] lines = jsonFormatted.split(LINE_SEPARATOR);
        int lineCount = lines.length;
        String output = "";

        for (int i = 0; i < lineCount; ++i) {
            String ruler = lines[i];
            output = output + ruler;
            output = output + "\n";
        }

        return output;
    }

    public static void logAdUnit(AdPlacement.AdUnit unit, String action, String result, String msg) {
        if (PatchProxy.proxy(new Object[]{unit, action, result, msg}, null, changeQuickRedirect, true,
                "a(AdPlacement$AdUnit,String,String,String)",
                new Class[]{AdPlacement.AdUnit.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Nothing is built unless debug logging is on.
        if (LogUtil.isDebug()) {
            JSONObject object = new JSONObject();

            try {
                object.put("adProviderType", unit.getAdProviderType().name());
                object.put("adUnit", unit.getUnitId());
                object.put("action", action);
                object.put("result", result);
                // In org.json, putting a null value removes the key, so a null msg is absent from
                // the output.
                object.put("msg", msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Logged even if a put above failed, with whatever fields were added before it.
            printLog(object.toString(), false);
        }
    }

    public static void logTrackingInfo(AdTrackingInfo trackingInfo, String action, String result, String msg) {
        if (PatchProxy.proxy(new Object[]{trackingInfo, action, result, msg}, null, changeQuickRedirect, true,
                "a(AdTrackingInfo,String,String,String)",
                new Class[]{AdTrackingInfo.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null record skips logging instead of failing.
        if (LogUtil.isDebug() && trackingInfo != null) {
            JSONObject object = new JSONObject();

            try {
                object.put("placementId", trackingInfo.getPlacementId());
                object.put("adProviderType", trackingInfo.getAdProviderType());
                object.put("adUnit", trackingInfo.getAdUnitId());
                object.put("format", AdFormat.getFormatName(trackingInfo.getFormat()));
                // Format and hybrid type are logged by name through AdFormat and ConvertUtil, not
                // as raw numbers.
                object.put("hybridType", ConvertUtil.getHybridTypeName(trackingInfo.getHybridType()));
                object.put("action", action);
                object.put("refresh", trackingInfo.isRefresh());
                object.put("result", result);
                // Logged under requestHierarchyNumber is getHierarchyLimit, which prepareHelper in
                // AdTrackingFactory sets to the provider level index.
                object.put("requestHierarchyNumber", trackingInfo.getHierarchyLimit());
                object.put("msg", msg);
                object.put("hour_show", trackingInfo.getHourShowTime());
                object.put("hour_limit", trackingInfo.getHourShowLimit());
                object.put("day_show", trackingInfo.getDayShowTime());
                object.put("day_limit", trackingInfo.getDayShowLimit());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            printLog(object.toString(), false);
        }
    }

    public static void logLimitState(String placementId, AdTrackingInfo trackingInfo, String reason, AdPlacement.AdUnit unit, int actualHourCount, int actualDayCount) {
        if (PatchProxy.proxy(new Object[]{placementId, trackingInfo, reason, unit, new Integer(actualHourCount), new Integer(actualDayCount)}, null,
                changeQuickRedirect, true, "a(String,AdTrackingInfo,String,AdPlacement$AdUnit,int,int)",
                new Class[]{String.class, AdTrackingInfo.class, String.class, AdPlacement.AdUnit.class, int.class,
                int.class}, void.class).isSupported) {
            return;
        }
        if (LogUtil.isDebug()) {
            try {
                JSONObject object = new JSONObject();
                object.put("reason", reason);
                object.put("placementId", placementId);
                object.put("adProviderType", trackingInfo.getAdProviderType());
                object.put("adUnit", unit.getUnitId());
                object.put("format", AdFormat.getFormatName(trackingInfo.getFormat()));
                object.put("hybridType", ConvertUtil.getHybridTypeName(trackingInfo.getHybridType()));
                // Here the hour and day show counts come from the arguments, while the caps come
                // from the unit's own fields, so the entry sets the checked counts beside their
                // limits.
                object.put("hour_show", actualHourCount);
                object.put("hour_limit", unit.capsByHour);
                object.put("day_show", actualDayCount);
                object.put("day_limit", unit.capsByDay);
                object.put("request_fail_interval", unit.getRequestFailInterval());
                object.put("ad_unit_show_interval", trackingInfo.getAdUnitShowInterval());
                object.put("placement_show_interval", trackingInfo.getPlacementShowInterval());
                // Sent as an error log. Because printLog sits inside the try, a failed put skips
                // this entry entirely.
                printLog(object.toString(), true);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    public static void logApiResult(String placementId, String adType, String api, String result) {
        if (PatchProxy.proxy(new Object[]{placementId, adType, api, result}, null, changeQuickRedirect, true,
                "a(String,String,String,String)", new Class[]{String.class, String.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        if (LogUtil.isDebug()) {
            JSONObject object = new JSONObject();

            try {
                object.put("placementId", placementId);
                object.put("adtype", adType);
                object.put("api", api);
                object.put("result", result);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            printLog(object.toString(), false);
        }
    }

    /**
     * This method does not check LogUtil.isDebug; callers do, and it logs whatever it is given.
     */
    public static void printLog(String content, boolean isError) {
        if (PatchProxy.proxy(new Object[]{content, new Byte(isError ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true,
                "a(String,boolean)", new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        String strContent = formatJson(content);
        if (isError) {
            // The leading space and newline start the formatted JSON on a line of its own.
            LogUtil.e(" \n" + strContent);
        } else {
            LogUtil.i(" \n" + strContent);
        }

    }
}
