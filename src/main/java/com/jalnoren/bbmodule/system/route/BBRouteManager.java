/*
 * Dispatches game calls to per-module route tables. Components register a table under its module
 * name, and route parses the request JSON, looks up the table and hands over the request. When
 * parsing fails or no table matches, it replies to the game itself with an error result. The
 * static map is shared by all callers, and access goes through synchronized methods.
 */
package com.jalnoren.bbmodule.system.route;

import com.jalnoren.bbmodule.system.route.routetable.BBRouteTable;
import com.jalnoren.utils.GameCallbackManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 路由: 各组件注册自己的路由表, 游戏的路由调用按 module 分发到对应的表
 */
public class BBRouteManager {
    private static final String TAG = "BBRouteManager";
    /**
     * Keyed by module name; registering a second table under the same name replaces the first.
     */
    private static final Map<String, BBRouteTable> TABLES = new LinkedHashMap<>();

    public static synchronized void register(BBRouteTable table) {
        TABLES.put(table.getModuleName(), table);
    }

    public static synchronized void unregister(String moduleName) {
        TABLES.remove(moduleName);
    }

    public static synchronized BBRouteTable getTable(String moduleName) {
        return TABLES.get(moduleName);
    }

    /**
     * 游戏调用入口
     *
     * @param json {"module": "account", "method": "isLogin", "params": {...}, "callback": "key"}
     */
    public static void route(String json) {
        BBRouteRequest request;
        try {
            // Any exception during parsing is treated as missing params, including malformed JSON.
            request = BBRouteRequest.parse(json);
        } catch (Exception e) {
            LogUtil.e(TAG, "bad route request " + json);
            // No request exists to supply a callback key, so the reply goes to the default one.
            GameCallbackManager.gameCallback(BBRouteConstant.DEFAULT_CALLBACK, BBRouteConstant.resultMissingParams().toString());
            return;
        }
        BBRouteTable table = getTable(request.moduleName);
        if (table == null) {
            LogUtil.e(TAG, "no route table for " + request.moduleName);
            // The request parsed, so the error goes to its own callback key; for example
            // {"module":"pay"} with no table replies {"code":3,"msg":"no route"} to
            // "RouteCallback".
            GameCallbackManager.gameCallback(request.callback, BBRouteConstant.resultNoRoute().toString());
            return;
        }
        // Called outside the lock, so a slow table does not block register or getTable.
        table.handleRoute(request);
    }
}
