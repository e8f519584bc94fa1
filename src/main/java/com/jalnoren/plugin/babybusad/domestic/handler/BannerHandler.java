/*
 * All loading, filtering and link opening come from BaseAdHandler; only the place code is set
 * here.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * banner 广告位 (17)
 */
public class BannerHandler extends BaseAdHandler {

    public BannerHandler() {
        super("17");
    }
}
