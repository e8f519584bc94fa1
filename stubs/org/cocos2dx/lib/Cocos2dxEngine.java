// Stand-in for the Cocos2d-x game engine, which is not part of this code: it keeps the engine settings that
// the app gives it and prints the calls the app makes to the game.
package org.cocos2dx.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Cocos2dxEngine {
    private static boolean loaded;
    private static Context context;
    private static String spFileName;
    /** Every call the app made to the game, as "key value...". */
    public static final List<String> CALLS = new ArrayList<>();

    public static void load() {
        loaded = true;
        System.out.println("[game] engine loaded");
    }

    public static void init(Context appContext) {
        context = appContext;
        System.out.println("[game] engine initialised");
    }

    public static void setSpFileName(String name) {
        spFileName = name;
    }

    public static String getSpFileName() {
        return spFileName;
    }

    public static boolean isReady() {
        return loaded && context != null;
    }

    public static void onGameCallback(String key, String... values) {
        String call = key + (values.length == 0 ? "" : " " + String.join(" ", Arrays.asList(values)));
        CALLS.add(call);
        System.out.println("[game] callback " + call);
    }

    public static void startGame() {
        CALLS.add("start");
        System.out.println("[game] start");
    }
}
