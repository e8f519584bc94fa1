/*
 * Everything comes from BaseAdHandler except the slot code passed to its constructor.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 视频推荐广告位 (22)
 */
public class VideoHandler extends BaseAdHandler {

    public VideoHandler() {
        super("22");
    }
}
