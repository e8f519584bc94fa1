/*
 * Lazily builds and caches two process-wide AdApi instances: one from NetworkManager.create and
 * one from NetworkManager.createString. Each is built at most once, using double-checked locking
 * on the class lock. Both getters first offer the call to the Robust PatchProxy redirect, so an
 * installed patch can supply the returned instance instead.
 */
package com.ralbetec.jalnoren.ad.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

/**
 * 网络接口单例提供者
 */
public class AdApiProvider {

    /**
     * Handed to PatchProxy on every call so that a Robust patch can take over these methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //默认接口单例
    private static volatile AdApi apiInstance;

    //stringApi单例
    private static volatile AdApi stringApiInstance;


    public static AdApi getApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0],
                AdApi.class);
        // When a patch handles this method, its result is returned and the cached field is neither
        // read nor created.
        if (result.isSupported) {
            return (AdApi) result.result;
        }
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance. The volatile field makes the
        // stored reference visible to other threads fully built.
        if (apiInstance == null) {
            synchronized (AdApiProvider.class) {
                if (apiInstance == null) {
                    apiInstance = NetworkManager.create(AdApi.class);
                }
            }
        }
        return apiInstance;
    }


    public static AdApi getStringApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "if()", new Class[0],
                AdApi.class);
        if (result.isSupported) {
            return (AdApi) result.result;
        }
        // Same double-checked pattern as getApi, but it has its own field, so the two instances
        // are built and cached independently under the same class lock.
        if (stringApiInstance == null) {
            synchronized (AdApiProvider.class) {
                if (stringApiInstance == null) {
                    stringApiInstance = NetworkManager.createString(AdApi.class);
                }
            }
        }
        return stringApiInstance;
    }


}
