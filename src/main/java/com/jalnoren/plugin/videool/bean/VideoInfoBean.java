/*
 * Two play addresses of one video from VideoApi2.getVideoInfo, exposed read-only.
 */
package com.jalnoren.plugin.videool.bean;

/**
 * 视频播放地址
 */
public class VideoInfoBean {
    private String aliUrl;
    private String url;

    public String getAliUrl() {
        return aliUrl;
    }

    public String getUrl() {
        return url;
    }
}
