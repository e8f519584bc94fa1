/*
 * Loading, show-limit filtering and link opening all come from the base class for this slot.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 视频贴片广告位 (16)
 */
public class GotoHandler extends BaseAdHandler {

    public GotoHandler() {
        super("16");
    }
}
