/*
 * Static forwards to the shared KeyChainUtil instance: each read or write goes to
 * KeyChainUtil.get() with the same key, value and default.
 */
package com.jalnoren.utils;

/**
 * 家长中心的钥匙串读写, 与 KeyChainUtil 同一存储
 */
public class PCKeyChainUtils {

    public static String getValues(String key) {
        return KeyChainUtil.get().getKeyChain(key);
    }

    public static String getValues(String key, String defValue) {
        return KeyChainUtil.get().getKeyChain(key, defValue);
    }

    public static void setKeyData(String key, String value) {
        KeyChainUtil.get().setKeyChain(key, value);
    }
}
