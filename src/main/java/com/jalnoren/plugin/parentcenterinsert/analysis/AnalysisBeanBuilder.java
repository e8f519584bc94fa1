/*
 * Expands one OpenAppBean into report records, one for each download and install step. It walks a
 * fixed array of event names, so position i becomes status i+1. Self-promoted apps get four
 * records, with the description in str2 and the ad id in str3. Ads get eight records that carry
 * only the ad id, in str2.
 */
package com.jalnoren.plugin.parentcenterinsert.analysis;

import com.jalnoren.bean.AnalysisBean;
import com.jalnoren.bean.OpenAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 插屏广告下载/安装流程的上报: status 1 下载, 2 下载完成, 3 安装, 4 安装完成
 */
public class AnalysisBeanBuilder {

    /**
     * Array order fixes the status: index 0 is status 1 and index 3 is status 4, so reordering the
     * array changes what gets reported.
     */
    private static final String[] SELF_AD_EVENTS = {"insert_selfad_download", "insert_selfad_download_done",
            "insert_selfad_install", "insert_selfad_install_done"};
    private static final String[] AD_EVENTS = {"insert_ad_download", "insert_ad_download_done",
            "insert_ad_install", "insert_ad_install_done"};

    /**
     * 自家推荐: apiTag 2, 带年龄说明和广告 id
     */
    public static List<AnalysisBean> buildSelfAdBeans(OpenAppBean openAppBean) {
        List<AnalysisBean> list = new ArrayList<>();
        for (int i = 0; i < SELF_AD_EVENTS.length; i++) {
            AnalysisBean bean = new AnalysisBean();
            bean.status = String.valueOf(i + 1);
            bean.apiTag = "2";
            bean.str1 = SELF_AD_EVENTS[i];
            bean.str2 = openAppBean.describe;
            bean.str3 = openAppBean.adId;
            list.add(bean);
        }
        return list;
    }

    /**
     * 广告: 每个状态 apiTag 1 一条, 再 apiTag 3 一条
     */
    public static List<AnalysisBean> buildAdBeans(OpenAppBean openAppBean) {
        List<AnalysisBean> list = new ArrayList<>();
        // Tags are the outer loop: statuses 1 to 4 with apiTag 1 come first, then statuses 1 to 4
        // with apiTag 3.
        for (String apiTag : new String[]{"1", "3"}) {
            for (int i = 0; i < AD_EVENTS.length; i++) {
                AnalysisBean bean = new AnalysisBean();
                bean.status = String.valueOf(i + 1);
                bean.apiTag = apiTag;
                bean.str1 = AD_EVENTS[i];
                bean.str2 = openAppBean.adId;
                list.add(bean);
            }
        }
        return list;
    }
}
