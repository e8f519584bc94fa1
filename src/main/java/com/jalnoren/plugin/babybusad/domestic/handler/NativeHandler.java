/*
 * Uses the base handler's load, filter and open logic unchanged, with its own place code.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 家长中心入口广告位 (24)
 */
public class NativeHandler extends BaseAdHandler {

    public NativeHandler() {
        super("24");
    }
}
