/*
 * Also exposes the current ad as an AdDetailBean. It serializes the ad to a JSON tree, adds an
 * "id" property copied from the ad id, and parses the tree back. Gives null when no ad is loaded.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

/**
 * 开屏广告位 (1)
 */
public class StartUpHandler extends BaseAdHandler {

    public StartUpHandler() {
        super("1");
    }

    public com.jalnoren.bean.AdDetailBean getAdDetail() {
        com.jalnoren.bean.ADMediaBean bean = current();
        if (bean == null) {
            return null;
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.google.gson.JsonObject json = gson.toJsonTree(bean).getAsJsonObject();
        json.addProperty("id", bean.getAdID());
        return gson.fromJson(json, com.jalnoren.bean.AdDetailBean.class);
    }
}
