/*
 * Fields are public and named with the snake_case JSON keys, so Gson maps them directly without
 * annotations.
 */
package com.jalnoren.plugin.admanager.test;

import java.util.List;

/**
 * 广告测试文件的一项 (Gson): 一个应用包名和它的广告位配置
 */
public class TestAdBean {
    public String packageName;
    public List<AdConfigBean> ad_data;

    public static class AdConfigBean {
        public String ad_advertiser;
        public String ad_position;
        public String ad_format;
        public String ad_app_id;
        public String ad_unit_id;
    }
}
