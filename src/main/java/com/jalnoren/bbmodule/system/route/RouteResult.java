/*
 * Immutable wrapper around one result JSON, built only through its two factories.
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONObject;

/**
 * 路由处理结果
 */
public class RouteResult {
    private final JSONObject result;

    private RouteResult(JSONObject result) {
        this.result = result;
    }

    public static RouteResult success() {
        return new RouteResult(BBRouteConstant.resultSuccess());
    }

    public static RouteResult paramError() {
        return new RouteResult(BBRouteConstant.resultMissingParams());
    }

    public JSONObject toJson() {
        // Returns the same object each time, so changing it alters what later calls see.
        return result;
    }
}
