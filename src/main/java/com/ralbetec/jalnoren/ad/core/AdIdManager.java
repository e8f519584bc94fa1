/*
 * Produces numeric demo ids from AdProviderType ordinals and the ad param's format digit. It
 * returns the ids it was given when no provider type, or no known format, applies.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * 测试用的demo广告id。AdConfig.isUseDemoId()开启时，正式的appId/广告位id替换成各广告商的demo id。
 * demo广告位id的格式为 9 + 广告商序号(2位) + 广告类型(1位) + hybridType(1位)，全部为数字(快手要求long)。
 */
public class AdIdManager {
    private static final String TOPON_DEMO_APP_KEY = "demo_topon_app_key";

    public static String getAppId(String appId, AdProviderType adProviderType) {
        if (adProviderType == null) {
            return appId;
        }
        // Example: KS has ordinal 3, so the app id is "9003"; the given appId is ignored whenever
        // a type is passed.
        return String.valueOf(9000 + adProviderType.ordinal());
    }

    /**
     * 只有TopOn使用appKey，其余广告商原样返回
     */
    public static String getAppKey(String appKey, AdProviderType adProviderType) {
        if (adProviderType == AdProviderType.TOPON) {
            return TOPON_DEMO_APP_KEY;
        }
        return appKey;
    }

    public static String getAdUnitId(AdParam.Base adParam, String adUnitId, AdProviderType adProviderType, int hybridType) {
        int format = getFormat(adParam);
        if (adProviderType == null || format < 0) {
            return adUnitId;
        }
        // Example: CSJ (ordinal 1) with a Banner param (format 2) and hybridType 0 gives
        // 90000+100+20+0 = "90120"; the digit layout holds only while hybridType stays within 0 to
        // 9.
        return String.valueOf(90000 + adProviderType.ordinal() * 100 + format * 10 + hybridType);
    }

    /**
     * Maps param classes to format digits 1 to 7, and any other class gives -1, which leaves the
     * unit id unchanged.
     */
    private static int getFormat(AdParam.Base adParam) {
        if (adParam instanceof AdParam.Splash) {
            return 1;
        } else if (adParam instanceof AdParam.Banner) {
            return 2;
        } else if (adParam instanceof AdParam.Interstitial) {
            return 3;
        } else if (adParam instanceof AdParam.RewardVideo) {
            return 4;
        } else if (adParam instanceof AdParam.FullVideo) {
            return 5;
        } else if (adParam instanceof AdParam.NativeExpress) {
            return 6;
        } else if (adParam instanceof AdParam.Native) {
            return 7;
        }
        return -1;
    }
}
