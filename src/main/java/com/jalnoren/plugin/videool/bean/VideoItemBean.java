/*
 * One play queue entry. VideoPlaybackCache stores lists of it as JSON and records downloads using
 * its id, name and image.
 */
package com.jalnoren.plugin.videool.bean;

/**
 * 播放队列中的一个视频
 */
public class VideoItemBean {
    private String videoId;
    private String videoName;
    private String img;
    /**
     * VideoPlaybackCache.getCachedUrl looks for a download of aliUrl first, and of url only when
     * none is found.
     */
    private String aliUrl;
    private String url;
    private String jobCategory;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAliUrl() {
        return aliUrl;
    }

    public void setAliUrl(String aliUrl) {
        this.aliUrl = aliUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getJobCtegory() {
        return jobCategory;
    }
}
