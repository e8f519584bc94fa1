/*
 * Every behavior is inherited from BaseAdHandler; this subclass supplies only its place code.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 插屏广告位 (3)
 */
public class MediaHandler extends BaseAdHandler {

    public MediaHandler() {
        super("3");
    }
}
