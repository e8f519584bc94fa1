/*
 * Creates provider implementations by reflection from a fixed class-name table. The result for
 * each type is cached in a static map under the class lock.
 */
package com.ralbetec.jalnoren.ad.core.internal;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseAdProvider;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 按广告商类型加载渠道实现，每种类型只创建一个实例；没有实现的类型返回null
 */
public class AdProviderLoader {
    private static final Map<AdProviderType, BaseAdProvider> sProviders = new HashMap<>();

    public static synchronized BaseAdProvider loadAdProvider(Context context, AdProviderType adProviderType) {
        if (adProviderType == null) {
            return null;
        }
        // containsKey rather than a null check, because failed or unmapped types are stored as
        // null and are never retried.
        if (sProviders.containsKey(adProviderType)) {
            return sProviders.get(adProviderType);
        }
        BaseAdProvider provider = null;
        String className = getProviderClassName(adProviderType);
        if (className != null) {
            try {
                // Needs a no-argument constructor; a missing class or a constructor failure is
                // logged and leaves null in the cache.
                provider = (BaseAdProvider) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                LogUtil.e("loadAdProvider " + adProviderType.getName() + " fail:" + e);
            }
        }
        sProviders.put(adProviderType, provider);
        return provider;
    }

    private static String getProviderClassName(AdProviderType adProviderType) {
        // Only four of the eight types map to a class; the rest return null.
        switch (adProviderType) {
            case BAIDU:
                return "com.ralbetec.jalnoren.ad.baidu.BaiduProvider";
            case CSJ:
                return "com.ralbetec.jalnoren.ad.csj.CsjProvider";
            case GDT:
                return "com.ralbetec.jalnoren.ad.gdt.GdtProvider";
            case KS:
                return "com.ralbetec.jalnoren.ad.ks.KsProvider";
            default:
                return null;
        }
    }
}
