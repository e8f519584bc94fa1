package com.jalnoren.plugin.admanager.bean;

import java.util.List;

/**
 * IP 所在地区: data 依次为 国家, 省, 市, 区县, 运营商
 */
public class IpBean {
    private String status;
    private List<String> data;

    public String getStatus() {
        return status;
    }

    public List<String> getData() {
        return data;
    }
}
