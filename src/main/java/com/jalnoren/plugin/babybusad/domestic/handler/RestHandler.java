/*
 * The base handler supplies all loading and opening; this subclass passes its slot code.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 休息页广告位 (10)
 */
public class RestHandler extends BaseAdHandler {

    public RestHandler() {
        super("10");
    }
}
