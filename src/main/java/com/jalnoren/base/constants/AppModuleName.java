/*
 * String keys under which app components are registered and looked up. Each value is the key
 * itself, and the class holds only public static final strings with no behaviour. Code should use
 * these constants rather than retyped literals so that a lookup and its registration always agree.
 */
package com.jalnoren.base.constants;

/**
 * 组件注册名
 */
public class AppModuleName {
    public static final String Agreement = "Agreement";
    public static final String Cocos2dx = "Cocos2dx";
    public static final String ShanYan = "ShanYan";
    public static final String GdtSdk = "GdtSdk";
    public static final String KuaiShouAd = "KuaiShouAd";
    /**
     * The field name has an AD_ prefix but the value does not; the runtime key is the value.
     */
    public static final String AD_BannerManager = "BannerManager";
    public static final String MarketTip = "MarketTip";
    public static final String WelcomeInsert = "WelcomeInsert";
    public static final String GoogleDownloadSound = "GoogleDownloadSound";
    public static final String VideoOl = "VideoOl";
    public static final String ParentCenter = "ParentCenter";
    public static final String XiaomiUnion = "XiaomiUnion";
    public static final String PayView = "PayView";
    public static final String AudioPlay = "AudioPlay";
    public static final String CustomBanner = "CustomBanner";
    public static final String Account = "Account";
    public static final String AccountLogout = "AccountLogout";
    public static final String AdManager = "AdManager";
    public static final String AgeSetting = "AgeSetting";
    public static final String BBAdSystem = "BBAdSystem";
    public static final String CustomShutdown = "CustomShutdown";
    public static final String DownloadManager = "DownloadManager";
    public static final String GoogleAd = "GoogleAd";
    public static final String GooglePlayPurchases = "GooglePlayPurchases";
    public static final String HuaweiPay = "HuaweiPay";
    public static final String HuaweiAccount = "HuaweiAccount";
    public static final String Interstitial = "Interstitial";
    public static final String RewardedVideo = "RewardedVideo";
    public static final String Log = "Log";
    public static final String MagicView = "MagicView";
    public static final String MemberCenter = "MemberCenter";
    public static final String Pay = "Pay";
    public static final String Rest = "Rest";
    public static final String StartupView = "StartupView";
    public static final String Verify = "Verify";
}
