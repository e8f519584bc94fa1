/*
 * Turns the ad system's JSON for the rest-page slot into local file paths. The ad's downloaded
 * image serves as both day and night background unless a second material supplies a night image.
 * The first material's audio gives the audio path.
 */
package com.jalnoren.plugin.rest.bean;

import com.google.gson.Gson;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.MaterialBean;

import java.io.File;
import java.util.List;

/**
 * 休息页营销数据(广告位 "10"): 白天/夜间背景与音频的本地路径
 */
public class LocalADBean {
    public String audio = "";
    public String dayImage;
    public String nightImage;

    /**
     * 广告系统存的该广告位的广告: 其图片(已下载)为白天背景; 素材(若有)给出音频与夜间背景
     */
    public static LocalADBean buildWithAdDetail(String adDetail) {
        ADMediaBean ad = new Gson().fromJson(adDetail, ADMediaBean.class);
        LocalADBean bean = new LocalADBean();
        // A JSON null or null input gives no ad, so the result keeps its default audio path and
        // null images.
        if (ad == null) {
            return bean;
        }
        bean.dayImage = ad.getLocalImagePath();
        bean.nightImage = bean.dayImage;
        List<MaterialBean> materials = ad.getMvMaterialList();
        if (materials != null && !materials.isEmpty()) {
            bean.audio = localPath(ad, materials.get(0).audio);
            if (materials.size() > 1) {
                bean.nightImage = localPath(ad, materials.get(1).image);
            }
        }
        return bean;
    }

    private static String localPath(ADMediaBean ad, String name) {
        if (name == null) {
            return "";
        }
        // Keeps only the file name after the last slash and places it in the ad's folder, so
        // "a/b/song.mp3" becomes folder/song.mp3. A name with no slash is used whole, since
        // lastIndexOf returns -1.
        return new File(ad.getFolderPath(), name.substring(name.lastIndexOf('/') + 1)).getPath();
    }
}
