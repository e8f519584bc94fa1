package com.jalnoren.bean;

/**
 * 默认广告图
 */
public class DefaultDataBean {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
