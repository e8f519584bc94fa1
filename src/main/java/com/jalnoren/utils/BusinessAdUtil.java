/*
 * Interprets the string codes carried in ad data: the ad kind, the own-recommendation media type,
 * the click action, and "1"-means-yes flags for parent verification, the ad mark and the system
 * browser. Every check is written constant.equals(value), so null input just reads as no match.
 * The class also gates third-party ads on network state, shows or hides the ad-mark view, and
 * keeps the IP-located province and city in SpUtil.
 */
package com.jalnoren.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.bean.DefaultDataBean;

/**
 * 广告数据的业务判断
 * adType: ad 广告, thirdad 第三方广告, selfad 自家推荐, default 默认图;
 * openType: 0 无动作, 1 下载, 2 打开链接, 3 进入会员页, 4 打开小程序
 */
public class BusinessAdUtil {
    private static final String KEY_PROVINCE = "ip_province";
    private static final String KEY_CITY = "ip_city";

    /**
     * This is an exact, case-sensitive match, so "AD" is not an ad.
     */
    public static boolean isAd(String adType) {
        return "ad".equals(adType);
    }

    public static boolean isThirdAd(String adType) {
        return "thirdad".equals(adType);
    }

    public static boolean isSelfAd(String adType) {
        return "selfad".equals(adType);
    }

    public static boolean isDefaultAd(String adType) {
        return "default".equals(adType);
    }

    /**
     * 通龄自家推荐 (mediaType 2)
     */
    public static boolean isAllAgeSelfAd(String mediaType) {
        return "2".equals(mediaType);
    }

    /**
     * 分龄自家推荐 (mediaType 3)
     */
    public static boolean isOneAgeSelfAd(String mediaType) {
        return "3".equals(mediaType);
    }

    /**
     * 年龄段说明, 如 "3-4" 为 "3-4岁"
     */
    public static String getStrFromMediaAge(String mediaAge) {
        return TextUtils.isEmpty(mediaAge) ? "" : mediaAge + "岁";
    }

    public static boolean isNoAction(String openType) {
        // Unlike the other action checks, a null or empty openType counts here, the same as "0".
        return TextUtils.isEmpty(openType) || "0".equals(openType);
    }

    public static boolean isDownloadAction(String openType) {
        return "1".equals(openType);
    }

    public static boolean isOpenUrlAction(String openType) {
        return "2".equals(openType);
    }

    public static boolean isIntoMembersAct(String openType) {
        return "3".equals(openType);
    }

    public static boolean isOpenMiniProgram(String openType) {
        return "4".equals(openType);
    }

    /**
     * Unknown codes, null and "0" included, all fall through to the last label, so the result is
     * never null.
     */
    public static String getOpenTypeString(String openType) {
        if (isDownloadAction(openType)) {
            return "下载";
        }
        if (isOpenUrlAction(openType)) {
            return "链接";
        }
        if (isIntoMembersAct(openType)) {
            return "会员";
        }
        if (isOpenMiniProgram(openType)) {
            return "小程序";
        }
        return "无动作";
    }

    public static boolean isHaveToParentVerify(String isParentVerify) {
        return "1".equals(isParentVerify);
    }

    public static boolean isHaveToShowMark(String showMark) {
        return "1".equals(showMark);
    }

    public static boolean openSystemBrowser(String isSystemBrowser) {
        return "1".equals(isSystemBrowser);
    }

    /**
     * 小程序需要微信 SDK, 本应用没有: 只记录
     */
    public static void openMiniProgram(String path) {
        BBLogUtil.ad("openMiniProgram 无小程序支持: " + path);
    }

    /**
     * 第三方广告的网络开关: thirdad_network_state 为 1 时只在 WiFi 下, 否则有网即可
     */
    public static boolean isRightNet4ThirdAd() {
        if (!NetUtil.isNetActive()) {
            return false;
        }
        // Example: with the setting at "1", WiFi gives true and mobile data gives false. With "0"
        // or nothing stored, any connected network gives true. With no connection the answer is
        // false.
        return !"1".equals(SpUtil.getString("thirdad_network_state", "0")) || NetUtil.isWiFiActive();
    }

    /**
     * 广告标识: logoType 0 隐藏, 1 显示, 其他保持广告平台的设置
     */
    public static void showAdTip(String advertiserType, String logoType, ImageView adTipView) {
        if (adTipView == null) {
            return;
        }
        // A null logoType also leaves the view's visibility untouched, and advertiserType is only
        // used in the log line.
        if ("0".equals(logoType)) {
            adTipView.setVisibility(View.GONE);
        } else if ("1".equals(logoType)) {
            adTipView.setVisibility(View.VISIBLE);
        }
        BBLogUtil.ad("showAdTip advertiserType:" + advertiserType + " logoType:" + logoType);
    }

    /**
     * 默认推荐广告对应应用的包名
     */
    public static String getAppKeyWithChannel(DefaultDataBean bean) {
        // A null bean gives null; otherwise the result is whatever getAppKey returns.
        return bean == null ? null : bean.getAppKey();
    }

    public static String getProvinceData() {
        // Gives an empty string, not null, when nothing has been stored.
        return SpUtil.getString(KEY_PROVINCE, "");
    }

    public static void setProvinceData(String province) {
        SpUtil.putString(KEY_PROVINCE, province);
    }

    public static String getCityData() {
        return SpUtil.getString(KEY_CITY, "");
    }

    public static void setCityData(String city) {
        SpUtil.putString(KEY_CITY, city);
    }
}
