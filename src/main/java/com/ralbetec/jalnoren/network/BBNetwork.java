/*
 * Singleton that hands out Json service proxies by delegating to NetworkManager.create, so both
 * share one lazily built Retrofit.
 */
package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

/**
 * 业务接口实例 (Json 结果), 与 NetworkManager 同一配置
 */
public class BBNetwork {
    private static final BBNetwork INSTANCE = new BBNetwork();

    public static BBNetwork getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return NetworkManager.create(service);
    }
}
