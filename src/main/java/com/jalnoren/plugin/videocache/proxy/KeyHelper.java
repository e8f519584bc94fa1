package com.jalnoren.plugin.videocache.proxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the origin url of each play url, so a play url maps to its origin's cache file.
 */
public class KeyHelper {
    public static Map<String, String> urlMap = new ConcurrentHashMap<>();
}
