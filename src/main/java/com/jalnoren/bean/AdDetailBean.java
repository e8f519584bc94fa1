/*
 * Opening details for one self-run ad: id, URL, and string flags for browser choice, landscape and
 * share entrance.
 */
package com.jalnoren.bean;

/**
 * 单条自运营广告的打开信息
 */
public class AdDetailBean {
    private String id;
    private String openUrl;
    private String isSystemBrowser;
    private String webIsLandscape;
    private String webIsShareEntrance;

    public String getId() {
        return id;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getIsSystemBrowser() {
        return isSystemBrowser;
    }

    public String getWebIsLandscape() {
        return webIsLandscape;
    }

    public String getWebIsShareEntrance() {
        return webIsShareEntrance;
    }
}
