/*
 * One route call in the shape BaseRouteHandler uses, copied from a BBRouteRequest.
 */
package com.jalnoren.bbmodule.system.route;

import org.json.JSONObject;

/**
 * 一次路由调用: 动作, 参数, 结果回调给游戏时的 key
 */
public class RouteConfig {
    public String action;
    public JSONObject params;
    public String callback;

    public RouteConfig(BBRouteRequest request) {
        action = request.methodName;
        // Assigns the same JSONObject, so changes through either object are seen by both.
        params = request.params;
        callback = request.callback;
    }
}
