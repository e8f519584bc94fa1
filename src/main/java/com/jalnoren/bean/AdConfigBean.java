/*
 * Ad configuration response as parsed by Gson: a status string and a list of maps from slot type
 * to config items.
 */
package com.jalnoren.bean;

import java.util.List;
import java.util.Map;

/**
 * 广告配置接口返回, data[0] 按广告位类型 ("21" "23" "17" "2") 给出配置列表
 */
public class AdConfigBean {
    private String status;
    private String info;
    /**
     * The first map in the list holds the configs; each key maps to a list of items.
     */
    private List<Map<String, List<AdConfigItemBean>>> data;

    public String getStatus() {
        return status;
    }

    public List<Map<String, List<AdConfigItemBean>>> getData() {
        return data;
    }
}
