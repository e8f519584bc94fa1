/*
 * Also returns the current ad serialized whole to JSON, the same form BaseAdHandler saves as slot
 * data.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 欢迎页推荐广告位 (4)
 */
public class StaticHandler extends BaseAdHandler {

    public StaticHandler() {
        super("4");
    }

    /**
     * 当前广告的数据 (json), 无广告为 ""
     */
    public String getStaticAd() {
        com.jalnoren.bean.ADMediaBean bean = current();
        return bean == null ? "" : new com.google.gson.Gson().toJson(bean);
    }
}
