/*
 * Public-field holder for a recommended app: two keys, an update time and an image.
 */
package com.jalnoren.plugin.rest.bean;

public class StoryAppBean {
    public String appKey;
    public String oppoAppKey;
    public String updateTime;
    public String image;
}
