/*
 * One video from the album list response: id, name, image and standby url, readable through
 * getters only.
 */
package com.jalnoren.plugin.videool.bean;

/**
 * 视频合集接口返回的视频
 */
public class OttVideoItemBean {
    private String id;
    private String name;
    private String img;
    private String standby_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getStandby_url() {
        return standby_url;
    }
}
