/*
 * Read-only holder for rest-page data: fields have getters but no setters, so nothing here changes
 * them. audioTime is kept as a string.
 */
package com.jalnoren.plugin.rest.bean;

/**
 * 定制休息页数据: 背景图与对话音频(服务端相对路径)
 */
public class RestBean {
    private boolean isOpen;
    private String image;
    private String audio;
    private String audioTime;
    private boolean isShowSvga;

    public boolean isOpen() {
        return isOpen;
    }

    public String getImage() {
        return image;
    }

    public String getAudio() {
        return audio;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public boolean isShowSvga() {
        return isShowSvga;
    }
}
