/*
 * Static pass-throughs into Cocos2dxEngine: a game callback with a key and varargs values, and the
 * game start.
 */
package com.jalnoren.utils;

import org.cocos2dx.lib.Cocos2dxEngine;

/**
 * 回调游戏
 */
public class GameCallbackManager {

    public static void gameCallback(String key, String... values) {
        Cocos2dxEngine.onGameCallback(key, values);
    }

    public static void callGameStart() {
        Cocos2dxEngine.startGame();
    }
}
