/*
 * Lists ad provider types, each with a lowercase name used in logs; AdIdManager builds demo ids
 * from the ordinal, so reordering the constants changes those ids.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * 广告商类型
 */
public enum AdProviderType {
    BAIDU("baidu"),
    CSJ("csj"),
    GDT("gdt"),
    KS("ks"),
    TOPON("topon"),
    UNION("union"),
    HUAWEI("huawei"),
    WANYU("wanyu");

    private final String name;

    AdProviderType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
