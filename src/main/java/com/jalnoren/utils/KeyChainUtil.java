/*
 * A singleton that reads and writes strings in FileKeyValueStore under CODE_1. A null value is
 * stored as an empty string, so a read cannot tell the two apart.
 */
package com.jalnoren.utils;

import com.jalnoren.plugin.parentcenter.util.FileKeyValueStore;

/**
 * 钥匙串: 存于 FileKeyValueStore 的 0001 文件 (可读 sd 卡时在公共目录, 同系列应用共用)
 */
public class KeyChainUtil {
    private static final KeyChainUtil INSTANCE = new KeyChainUtil();

    public static KeyChainUtil get() {
        return INSTANCE;
    }

    public String getKeyChain(String key) {
        // The one-argument read leaves the result for a missing key up to
        // FileKeyValueStore.getString.
        return FileKeyValueStore.INSTANCE.getString(FileKeyValueStore.CODE_1, key);
    }

    public String getKeyChain(String key, String defValue) {
        return FileKeyValueStore.INSTANCE.getString(FileKeyValueStore.CODE_1, key, defValue);
    }

    public void setKeyChain(String key, String value) {
        FileKeyValueStore.INSTANCE.putString(FileKeyValueStore.CODE_1, key, value == null ? "" : value);
    }
}
