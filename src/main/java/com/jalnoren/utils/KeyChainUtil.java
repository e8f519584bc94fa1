package com.jalnoren.utils;

import com.jalnoren.app.App;
import com.jalnoren.app.C;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 钥匙串: 每个键一个文件, 可写 sd 卡时放公共目录 (同系列应用共用), 否则放自有目录
 */
public class KeyChainUtil {
    private static final KeyChainUtil INSTANCE = new KeyChainUtil();

    public static KeyChainUtil get() {
        return INSTANCE;
    }

    private File file(String key) {
        String dir = (App.writeSDCard ? C.Path.PUBLIC_PATH : C.Path.SELF_PATH) + "keyChain/";
        return new File(dir, key);
    }

    public String getKeyChain(String key) {
        return getKeyChain(key, "");
    }

    public synchronized String getKeyChain(String key, String defValue) {
        File file = file(key);
        if (!file.isFile()) {
            return defValue;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            BBLogUtil.e("KeyChainUtil", "get " + key + ": " + e);
            return defValue;
        }
    }

    public synchronized void setKeyChain(String key, String value) {
        File file = file(key);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            BBLogUtil.e("KeyChainUtil", "set " + key + ": " + e);
        }
    }
}
