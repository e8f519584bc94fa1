/*
 * Adds an id check: true when any ad in the last loaded list has that ad id, and false before any
 * load.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 推荐弹窗广告位 (32)
 */
public class RecommendHandler extends BaseAdHandler {

    public RecommendHandler() {
        super("32");
    }

    public boolean isRecommendId(String id) {
        for (com.jalnoren.bean.ADMediaBean bean : ads) {
            if (android.text.TextUtils.equals(id, bean.getAdID())) {
                return true;
            }
        }
        return false;
    }
}
