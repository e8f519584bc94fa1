/*
 * Base for route handlers that work on a RouteConfig. handle stores the current call, subclasses
 * act on its action, and the helpers read params and send a RouteResult to the game under the
 * call's callback key and action.
 */
package com.jalnoren.bbmodule.system.route.video;

import com.jalnoren.bbmodule.system.route.RouteConfig;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.utils.GameCallbackManager;

/**
 * 路由处理基类: handle 记下本次调用, 子类按 action 处理, 结果经 sendResult 回给游戏
 */
public abstract class BaseRouteHandler {
    /**
     * Set once at construction and open to subclasses.
     */
    protected final String vaction;
    private RouteConfig config;

    public BaseRouteHandler(String vaction) {
        this.vaction = vaction;
    }

    /**
     * Subclasses must call super.handle before using the helpers, otherwise config is still null.
     */
    public void handle(RouteConfig config) {
        this.config = config;
    }

    protected String getStringParam(String key) {
        // An absent key yields null rather than an empty string.
        return config.params.has(key) ? config.params.optString(key) : null;
    }

    protected boolean getBooleanParam(String key, boolean defaultValue) {
        return config.params.optBoolean(key, defaultValue);
    }

    protected void sendResult(RouteResult result) {
        // Sends the latest stored config's callback and action with the result JSON as text.
        GameCallbackManager.gameCallback(config.callback, config.action, result.toJson().toString());
    }
}
