/*
 * Static wrappers around Cocos2dxEngine that load the engine, initialise it with the application
 * context from BBHelper, and name the SharedPreferences file its storage uses.
 */
package com.ralbetec.jalnoren.cocos2dx;

import com.ralbetec.jalnoren.base.BBHelper;

import org.cocos2dx.lib.Cocos2dxEngine;

/**
 * Cocos2dx 引擎配置
 */
public class BBCocos2dxConfig {

    public static void initCocos2dx() {
        Cocos2dxEngine.load();
    }

    public static void init() {
        Cocos2dxEngine.init(BBHelper.getAppContext());
    }

    /**
     * 引擎存储使用的 SharedPreferences 文件名
     */
    public static void setSpFileName(String name) {
        Cocos2dxEngine.setSpFileName(name);
    }
}
