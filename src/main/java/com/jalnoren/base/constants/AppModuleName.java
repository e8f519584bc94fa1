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
}
