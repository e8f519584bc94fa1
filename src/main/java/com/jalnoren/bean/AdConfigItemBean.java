/*
 * One ad slot's configuration, filled by Gson or built in code with the two-argument constructor.
 * Interval and active days stay strings and are read through parsing getters that fall back when
 * empty or not numeric. Banner items can hold three nested lists of the same type.
 */
package com.jalnoren.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 单条广告位配置 (Gson)
 */
public class AdConfigItemBean {
    /**
     * 广告商类型 "8" admob, "33" 华为, "99" 直客 ...
     */
    private String advertiserType;
    private String advertiserName;
    /**
     * 广告形式 "5" 原生 ...
     */
    private String adFormat;
    private String adAppId;
    private String adUnitId;
    private String adPosition;
    private String logoType;
    /**
     * 展示间隔(秒)
     */
    private String showInterval;
    /**
     * 新安装的应用活跃满这些天后才展示
     */
    private String activeDays;
    /**
     * Int fields default to 0 when the JSON omits them.
     */
    private int bannerType;
    private int orientation;
    /**
     * Same type nested inside, so a config can carry its own lists of sub-configs.
     */
    private List<AdConfigItemBean> bannerB1ConfigList;
    private List<AdConfigItemBean> bannerB2ConfigList;
    private List<AdConfigItemBean> bannerB3ConfigList;

    public AdConfigItemBean() {
    }

    /**
     * Builds an item without JSON; every other field keeps its default.
     */
    public AdConfigItemBean(String advertiserType, String adFormat) {
        this.advertiserType = advertiserType;
        this.adFormat = adFormat;
    }

    public String getAdvertiserType() {
        return advertiserType;
    }

    public void setAdvertiserType(String advertiserType) {
        this.advertiserType = advertiserType;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getLogoType() {
        return logoType;
    }

    /**
     * 展示间隔, 未配置或不是数字时为 -1 (不限制)
     */
    public int getShowIntervalInt() {
        if (TextUtils.isEmpty(showInterval)) {
            return -1;
        }
        try {
            // Trims first, so " 30 " gives 30; a negative value such as "-5" is returned as is.
            return Integer.parseInt(showInterval.trim());
        } catch (NumberFormatException e) {
            // Non-numeric or too large for int, such as "abc" or "99999999999", gives -1.
            return -1;
        }
    }

    /**
     * Minimum active days, 0 when empty or not a number.
     */
    public int getActiveDaysInt() {
        if (TextUtils.isEmpty(activeDays)) {
            return 0;
        }
        try {
            // " 3 " gives 3, while "x" or a value past the int range gives 0.
            return Integer.parseInt(activeDays.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public List<AdConfigItemBean> getBannerB1ConfigList() {
        return bannerB1ConfigList;
    }

    public void setBannerB1ConfigList(List<AdConfigItemBean> bannerB1ConfigList) {
        this.bannerB1ConfigList = bannerB1ConfigList;
    }

    public List<AdConfigItemBean> getBannerB2ConfigList() {
        return bannerB2ConfigList;
    }

    public void setBannerB2ConfigList(List<AdConfigItemBean> bannerB2ConfigList) {
        this.bannerB2ConfigList = bannerB2ConfigList;
    }

    public List<AdConfigItemBean> getBannerB3ConfigList() {
        return bannerB3ConfigList;
    }

    public void setBannerB3ConfigList(List<AdConfigItemBean> bannerB3ConfigList) {
        this.bannerB3ConfigList = bannerB3ConfigList;
    }
}
