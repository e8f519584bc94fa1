/*
 * Builds the JSON replies sent back to the game, each a fresh object holding an integer code and a
 * message. Codes run from 0 for success to 3 for a module with no route table.
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由结果
 */
public class BBRouteConstant {
    /**
     * Callback key used when a request has none or cannot be parsed.
     */
    public static final String DEFAULT_CALLBACK = "RouteCallback";
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_MISSING_PARAMS = 1;
    public static final int CODE_MISSING_PRODUCT_ID = 2;
    public static final int CODE_NO_ROUTE = 3;

    public static JSONObject resultSuccess() {
        return result(CODE_SUCCESS, "success");
    }

    public static JSONObject resultMissingParams() {
        return result(CODE_MISSING_PARAMS, "missing params");
    }

    public static JSONObject resultMissingProductId() {
        return result(CODE_MISSING_PRODUCT_ID, "missing productId");
    }

    public static JSONObject resultNoRoute() {
        return result(CODE_NO_ROUTE, "no route");
    }

    /**
     * Returns a new object on every call, so callers may add fields such as data without affecting
     * other replies; for example, result(3, "no route") gives {"code":3,"msg":"no route"}.
     */
    public static JSONObject result(int code, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
