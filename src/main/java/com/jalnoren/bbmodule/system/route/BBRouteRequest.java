/*
 * Parsed form of a game route call: module, method, params and callback key, with fallbacks for
 * missing fields.
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONObject;

/**
 * 路由请求: 游戏发来的 {"module": ..., "method": ..., "params": {...}, "callback": ...}
 */
public class BBRouteRequest {
    public String moduleName;
    public String methodName;
    public JSONObject params;
    /**
     * 结果回调给游戏时使用的 key
     */
    public String callback;

    public static BBRouteRequest parse(String json) throws org.json.JSONException {
        // Throws JSONException when the text is not a JSON object, which route turns into a
        // missing-params reply.
        JSONObject object = new JSONObject(json);
        BBRouteRequest request = new BBRouteRequest();
        // optString gives an empty string for a missing key instead of throwing.
        request.moduleName = object.optString("module");
        request.methodName = object.optString("method");
        request.params = object.optJSONObject("params");
        if (request.params == null) {
            // A missing or non-object params becomes an empty object, so handlers can read params
            // without a null check.
            request.params = new JSONObject();
        }
        // Falls back to the default key; for example {"module":"account","method":"isLogin"} gets
        // callback "RouteCallback".
        request.callback = object.optString("callback", BBRouteConstant.DEFAULT_CALLBACK);
        return request;
    }
}
