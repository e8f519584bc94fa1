/*
 * Base for a module's route table. handleRoute stores the current request, subclasses act on its
 * methodName, and the helpers read params from it and send replies to the game under its callback
 * key and method name.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.utils.GameCallbackManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由表基类: handleRoute 记下当前请求, 子类按 methodName 处理, 结果经 callback* 回给游戏
 */
public abstract class BBRouteTable {
    private final String moduleName;
    /**
     * Null until the first handleRoute, and replaced on each call; the param and callback helpers
     * read this field.
     */
    private BBRouteRequest request;

    public BBRouteTable(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Subclasses must call super.handleRoute before using the helpers, otherwise request is still
     * null.
     */
    public void handleRoute(BBRouteRequest request) {
        this.request = request;
    }

    protected String getStringParam(String key) {
        // has() lets an absent key return null instead of an empty string.
        return request.params.has(key) ? request.params.optString(key) : null;
    }

    protected boolean getBooleanParam(String key, boolean defaultValue) {
        // Returns the default when the key is absent or not a boolean.
        return request.params.optBoolean(key, defaultValue);
    }

    protected void callbackResult(JSONObject result) {
        // Replies go to whichever request was stored last.
        GameCallbackManager.gameCallback(request.callback, request.methodName, result.toString());
    }

    protected void callbackBoolean(boolean value) {
        callbackData(value);
    }

    protected void callbackData(Object data) {
        JSONObject result = BBRouteConstant.resultSuccess();
        try {
            // JSONObject.put with a null value removes the key, so null maps to JSONObject.NULL to
            // keep "data" present; callbackBoolean(true) sends
            // {"code":0,"msg":"success","data":true}.
            result.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException ignored) {
        }
        callbackResult(result);
    }
}
