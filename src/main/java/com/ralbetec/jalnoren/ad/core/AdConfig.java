/*
 * Holds global ad SDK settings as a plain mutable bean: debug and demo-id flags, the personal-data
 * switch, per-provider app ids with the TopOn key, analytics hooks, an all-ad listener and a
 * DeviceCallBack for device data. setSingleAppId sets the id of the provider given by an
 * AdProviderType, while the other setters set one field each. No setter checks its value, so any
 * field may hold null.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * 广告SDK全局配置
 */
public class AdConfig {
    private boolean debug;
    private boolean useDemoId;
    private boolean disablePersonalData;
    private boolean testMode;
    private boolean appSourceTestMode;
    private String baiduAppId;
    private String csjAppId;
    private String gdtAppId;
    private String ksAppId;
    private String toponAppId;
    private String toponAppKey;
    private IAnalyticsEvent analyticsEvent;
    private IAnalyticsEventRecorder analyticsEventRecorder;
    private IAdListener.AllAdListener allAdListener;
    private DeviceCallBack deviceCallBack;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * This class only stores the flag; it does not pick ids by it.
     */
    public boolean isUseDemoId() {
        return useDemoId;
    }

    public void setUseDemoId(boolean useDemoId) {
        this.useDemoId = useDemoId;
    }

    /**
     * true: 禁用个性化推荐
     */
    public boolean isDisablePersonalData() {
        return disablePersonalData;
    }

    public void setDisablePersonalData(boolean disablePersonalData) {
        this.disablePersonalData = disablePersonalData;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isAppSourceTestMode() {
        return appSourceTestMode;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    public String getToponAppId() {
        return toponAppId;
    }

    public void setToponAppId(String toponAppId) {
        this.toponAppId = toponAppId;
    }

    public String getToponAppKey() {
        return toponAppKey;
    }

    public void setToponAppKey(String toponAppKey) {
        this.toponAppKey = toponAppKey;
    }

    /**
     * 设置单个广告商的appId(appKey只有TopOn使用)
     */
    public void setSingleAppId(AdProviderType adProviderType, String appId, String appKey) {
        // A null type is ignored and every id stays as it was.
        if (adProviderType == null) {
            return;
        }
        switch (adProviderType) {
            case BAIDU:
                baiduAppId = appId;
                break;
            case CSJ:
                csjAppId = appId;
                break;
            case GDT:
                gdtAppId = appId;
                break;
            case KS:
                ksAppId = appId;
                break;
            // Only TOPON uses appKey; for the other providers it is dropped.
            case TOPON:
                toponAppId = appId;
                toponAppKey = appKey;
                break;
            // Any other provider type changes nothing.
            default:
                break;
        }
    }

    public IAnalyticsEvent getAnalyticsEvent() {
        return analyticsEvent;
    }

    public void setAnalyticsEvent(IAnalyticsEvent analyticsEvent) {
        this.analyticsEvent = analyticsEvent;
    }

    public IAnalyticsEventRecorder getAnalyticsEventRecorder() {
        return analyticsEventRecorder;
    }

    public void setAnalyticsEventRecorder(IAnalyticsEventRecorder analyticsEventRecorder) {
        this.analyticsEventRecorder = analyticsEventRecorder;
    }

    public IAdListener.AllAdListener getAllAdListener() {
        return allAdListener;
    }

    public void setAllAdListener(IAdListener.AllAdListener allAdListener) {
        this.allAdListener = allAdListener;
    }

    public DeviceCallBack getDeviceCallBack() {
        return deviceCallBack;
    }

    public void setDeviceCallBack(DeviceCallBack deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }

    @Override
    public String toString() {
        // Lists the flags and ids, including the TopOn key, but leaves out testMode,
        // appSourceTestMode and the callbacks.
        return "AdConfig{debug=" + debug + ", useDemoId=" + useDemoId + ", disablePersonalData=" + disablePersonalData
            + ", baiduAppId='" + baiduAppId + "', csjAppId='" + csjAppId + "', gdtAppId='" + gdtAppId
            + "', ksAppId='" + ksAppId + "', toponAppId='" + toponAppId + "', toponAppKey='" + toponAppKey + "'}";
    }

    /**
     * 设备信息由宿主提供，广告SDK不自行读取
     */
    public interface DeviceCallBack {
        /**
         * Two yes/no checks come first, then getters for device identifiers; this class only
         * stores the callback and calls none of them.
         */
        boolean canUsePhoneState();

        boolean canUseMacAddress();

        String getImei();

        String[] getImeis();

        String getAndroidId();

        String getMacAddress();
    }
}
