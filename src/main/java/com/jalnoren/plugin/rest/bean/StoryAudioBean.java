/*
 * Public-field holder for a recommended story audio: an id, an update time and two audio URLs.
 */
package com.jalnoren.plugin.rest.bean;

public class StoryAudioBean {
    public String id;
    public String updateTime;
    public String baiduAudioUrl;
    public String aliAudioUrl;
}
