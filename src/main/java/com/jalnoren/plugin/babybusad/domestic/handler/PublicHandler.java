/*
 * Only the place code is set here; everything else is inherited from BaseAdHandler.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 退出广告位 (2)
 */
public class PublicHandler extends BaseAdHandler {

    public PublicHandler() {
        super("2");
    }
}
