/*
 * Produces random identifiers for the ad flow, unless a patch supplies one.
 */
package com.ralbetec.jalnoren.ad.strategy.tracking;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.UUID;

/**
 * 描述：生成广告流程中用到的一些ID
 */
public class IdGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String generateId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "a()", new Class[0],
                String.class);
        // A random UUID with its four hyphens removed, giving 32 lowercase hex characters.
        return proxyResult.isSupported ? (String) proxyResult.result : UUID.randomUUID().toString().replace("-", "");
    }
}
