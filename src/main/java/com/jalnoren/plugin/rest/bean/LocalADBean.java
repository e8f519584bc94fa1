package com.jalnoren.plugin.rest.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.MaterialBean;

import java.io.File;
import java.util.List;

/**
 * 休息页营销数据(广告位 "10"): 本地素材目录中的白天/夜间背景与音频
 */
public class LocalADBean {
    public String audio;
    public String dayImage;
    public String nightImage;

    /**
     * 第一条广告的第一个素材为白天背景与音频, 第二个素材(若有)为夜间背景
     */
    public static LocalADBean buildWithAdDetail(String adDetail) {
        List<ADMediaBean> list = new Gson().fromJson(adDetail, new TypeToken<List<ADMediaBean>>() {
        }.getType());
        LocalADBean bean = new LocalADBean();
        if (list == null || list.isEmpty() || list.get(0).getMvMaterialList() == null
                || list.get(0).getMvMaterialList().isEmpty()) {
            return bean;
        }
        ADMediaBean ad = list.get(0);
        List<MaterialBean> materials = ad.getMvMaterialList();
        bean.dayImage = localPath(ad, materials.get(0).image);
        bean.audio = localPath(ad, materials.get(0).audio);
        bean.nightImage = materials.size() > 1 ? localPath(ad, materials.get(1).image) : bean.dayImage;
        return bean;
    }

    private static String localPath(ADMediaBean ad, String name) {
        if (name == null) {
            return "";
        }
        return new File(ad.getFolderPath(), name.substring(name.lastIndexOf('/') + 1)).getPath();
    }
}
