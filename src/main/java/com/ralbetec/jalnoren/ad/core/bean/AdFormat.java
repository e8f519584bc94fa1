/*
 * Maps the six integer ad format codes to display names, either from a raw code or from an
 * AdPlacement's format. AdPlacement.toJson uses this to write the format as a name rather than a
 * number.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AdFormat {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Names returned by getFormatName; each one pairs with the int code of the same suffix below.
     */
    public static final String STRING_BANNER = "Banner";
    public static final String STRING_SPLASH = "Splash";
    public static final String STRING_INTERSTITIAL = "Interstitial";
    public static final String STRING_FULL_VIDEO = "FullVideo";
    public static final String STRING_REWARDED_VIDEO = "RewardedVideo";
    public static final String STRING_NATIVE = "Native";


    //广告位类型
    public static final int BANNER = 0;//横幅
    public static final int SPLASH = 1;//开屏
    public static final int INTERSTITIAL = 2;//插屏
    public static final int FULL_VIDEO = 3;//全屏视频
    public static final int REWARDED_VIDEO = 4;// 激励视频
    public static final int NATIVE = 5;// 原生

    /**
     * Returns the name for a code, or an empty string for any code outside 0 to 5. For example, 3
     * gives FullVideo and 7 gives "". Unlike the overload below, this has no PatchProxy check.
     */
    public static String getFormatName(int format) {
        String formatName = "";
        switch (format) {
            case BANNER:
                formatName = STRING_BANNER;
                break;
            case SPLASH:
                formatName = STRING_SPLASH;
                break;
            case INTERSTITIAL:
                formatName = STRING_INTERSTITIAL;
                break;
            case FULL_VIDEO:
                formatName = STRING_FULL_VIDEO;
                break;
            case REWARDED_VIDEO:
                formatName = STRING_REWARDED_VIDEO;
                break;
            case NATIVE:
                formatName = STRING_NATIVE;
                break;
            default:
                break;
        }
        return formatName;
    }

    /**
     * Returns "" for a null placement, and otherwise the name of its format code. If PatchProxy
     * reports isSupported, its result is returned before either check.
     */
    public static String getFormatName(AdPlacement adPlacement) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{adPlacement}, null, changeQuickRedirect, true, "getFormatName(AdPlacement)", new Class[]{AdPlacement.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (null == adPlacement) {
            return "";
        }
        int format = adPlacement.getFormat();
        return getFormatName(format);
    }
}
