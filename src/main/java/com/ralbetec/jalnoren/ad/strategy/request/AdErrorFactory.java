/*
 * Turns a numeric error code string into an AdError that carries the code, a fixed English message
 * and the given placement and unit ids. The codes are grouped: 1xx for SDK and HTTP status, 2xx
 * for network, 3xx for placement load and capping rules, 5xx for empty or filtered results and
 * playback, and 6xx for app key, app id and placement id checks. Any code not listed becomes 999
 * with the message "unknown".
 */
package com.ralbetec.jalnoren.ad.strategy.request;

import com.ralbetec.jalnoren.ad.strategy.api.AdError;

public class AdErrorFactory {
    public static AdError createError(String msg, String placementId, String unitId) {
        // A switch on a String calls msg.hashCode(), so a null msg throws NullPointerException
        // instead of reaching the default branch. Matching is exact, so " 301" or "301 " falls
        // through to 999.
        switch (msg) {
            //SDK regular error
            case "100":
                return new AdError("100", "Exception in sdk", placementId, unitId);
            case "101":
                return new AdError("101", "Https status exception", placementId, unitId);
            case "102":
                return new AdError("102", "Service status error", placementId, unitId);

            //Network error
            case "201":
                return new AdError("201", "Network is unavailable", placementId, unitId);
            case "202":
                return new AdError("202", "Server is unavailable", placementId, unitId);

            //Placement error
            case "301":
                return new AdError("301", "Ad load time out", placementId, unitId);
            case "302":
                return new AdError("302", "Adapter does not exist", placementId, unitId);
            // Codes 303 to 310 report a load refused by placement rules, such as caps, placing
            // settings, a load already running, or load frequency after a failure. They do not
            // report a failed network call.
            case "303":
                return new AdError("303", "Not satisfy the Placement's Cap configuration", placementId, unitId);
            case "304":
                return new AdError("304", "Not satisfy the Placement's Placing configuration", placementId, unitId);
            case "305":
                return new AdError("305", "Placement's Ad is loading", placementId, unitId);
            case "306":
                return new AdError("306", "Please check if your network sdk version is correct", placementId, unitId);
            case "307":
                return new AdError("307", "Not satisfy the Fail-request's configuration", placementId, unitId);
            case "308":
                return new AdError("308", "The placement load too frequent within the specified time period after load failure", placementId, unitId);
            case "309":
                return new AdError("309", "The placement load too many times within the specified time period", placementId, unitId);
            case "310":
                return new AdError("310", "Not satisfy the Placement's Request Placing configuration", placementId, unitId);
            case "311":
                return new AdError("311", "Ad destroy", placementId, unitId);
            case "312":
                return new AdError("312", "Ad render fail", placementId, unitId);


            //Request parameter error
            case "501":
                return new AdError("501", "Return Ad is empty", placementId, unitId);
            case "502":
                return new AdError("502", "Context or activity has been destory", placementId, unitId);
            case "503":
                return new AdError("503", "Placement Ads switch is close", placementId, unitId);
            case "504":
                return new AdError("504", "The placement strategy does not contain any ad sources", placementId, unitId);
            case "505":
                return new AdError("505", "Ad sources are filtered, no ad source is currently available", placementId, unitId);
            case "506":
                return new AdError("506", "Video playback failed", placementId, unitId);
            // The 6xx codes point at the app key, app id or placement id the caller supplied, not
            // at a runtime failure.
            case "601":
                return new AdError("601", "Please check your appkey", placementId, unitId);
            case "602":
                return new AdError("602", "Please check your appid", placementId, unitId);
            case "603":
                return new AdError("603", "Please check your placementid", placementId, unitId);

            // Example: createError("404", p, u) matches no case and returns AdError("999",
            // "unknown", p, u), so the placement and unit ids are still carried.
            default:
                return new AdError("999", "unknown", placementId, unitId);
        }
    }
}
