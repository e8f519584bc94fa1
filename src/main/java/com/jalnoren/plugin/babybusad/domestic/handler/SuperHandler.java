/*
 * Inherits all loading, filtering and opening from BaseAdHandler; only the place code differs.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 欢迎页插屏广告位 (28)
 */
public class SuperHandler extends BaseAdHandler {

    public SuperHandler() {
        super("28");
    }
}
