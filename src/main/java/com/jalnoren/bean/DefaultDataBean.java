/*
 * One default ad image and the package it recommends; the image can be replaced, but the package
 * key can only be read.
 */
package com.jalnoren.bean;

/**
 * 默认广告图
 */
public class DefaultDataBean {
    private String image;
    /**
     * 推荐应用的包名
     */
    private String appKey;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAppKey() {
        return appKey;
    }
}
