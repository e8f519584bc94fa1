/*
 * A plain mutable carrier for opening or downloading a recommended app. Callers fill the public
 * fields directly; the three-argument constructor sets only url, appKey and appName and leaves the
 * rest null.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 打开/下载推荐应用所需的数据
 */
public class OpenAppBean {
    public String url;
    public String appKey;
    public String appName;
    public String type;
    public String adType;
    public String adId;
    public String pushId;
    public String describe;
    public String adOpenMarketAnalysisKey;
    public String isDirectDownload;
    public List<AnalysisBean> analysisBeanList;

    public OpenAppBean() {
    }

    public OpenAppBean(String url, String appKey, String appName) {
        this.url = url;
        this.appKey = appKey;
        this.appName = appName;
    }
}
