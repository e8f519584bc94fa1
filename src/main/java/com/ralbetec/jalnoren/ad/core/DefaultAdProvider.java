/*
 * Holds house ads loaded from a language-specific JSON asset and returns them as JSON text, either
 * for a platform code or for the welcome screen. getInstance gives the single lazily created
 * instance. init must run first, because until loadFromAssets sets json and selfAd, every getter
 * returns an empty string. The welcome list is filtered once and cached for all later calls.
 */
package com.ralbetec.jalnoren.ad.core;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DefaultSelfAdBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.IOUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认广告提供,目前只从Assert读取
 */
public class DefaultAdProvider {
    private DefaultSelfAdBean selfAd;
    private String json;

    /**欢迎页推荐广告缓存(已过滤)*/
    private List<DefaultDataBean> welcomeCache;
    public synchronized static DefaultAdProvider getInstance() {
        return DefaultAdProvider.SingletonHolder.instance;
    }
    private static class SingletonHolder {
        private static final DefaultAdProvider instance = new DefaultAdProvider();
    }
    public void init() {
        loadFromAssets();
    }
    /**从本地assets读取自家广告数据*/
    private void loadFromAssets() {
        // Dueros APP 不加载广告
        if (ApkUtil.isDuerosApp()) {
            return;
        }
        String path;

        if(ApkUtil.isInternationalApp()){
            // 国际版直接读取 res/android_en.json
            path = "res/android_en.json";
        }else{
            // 国内版直接读取 res/android_zh.json
            path = "res/android_zh.json";
        }

        //直接通过assets中的json文件加载
        json = IOUtil.getJsonFromAssets(path);

        // If json is null, Gson returns null and selfAd stays null.
        selfAd = parseSelfAd();
    }
    /**
     * Returns an empty string when nothing is loaded, the code is unknown or the chosen list is
     * empty. Otherwise it returns the list serialised by Gson.
     */
    public String getAdsJson(String platform) {
        List<DefaultDataBean> ads = selectAds(platform);
        String json = "";
        if (ads != null && !ads.isEmpty()) {
            Gson gson = new Gson();
            json = gson.toJson(ads);
        }
        return json;
    }

    public String getWelcomeJson() {
        List<DefaultDataBean> ads = null;
        if (!TextUtils.isEmpty(json) && selfAd != null) {
            ads = selfAd.getWelcomeRe();
            if (ads != null && ads.size() > 0) {
                // The cache is built only on the first call that finds a non-empty welcome list,
                // and it is never rebuilt. An empty result is kept as well, so later calls return
                // an empty string without scanning again.
                if (this.welcomeCache == null) {
                    this.welcomeCache = new ArrayList<DefaultDataBean>();
                    DefaultDataBean tempBean;
                    for (int i = 0; i < ads.size(); i++) {
                        tempBean = ads.get(i);
                        String image = tempBean.getImage();
                        // Bare names get the recommend folder prefix, so a.png becomes
                        // res/img/xx/g/recommend/a.png. The prefixed path is written back into the
                        // bean held by selfAd.
                        if (!image.startsWith("res/img/xx/g/recommend/")) {
                            image = "res/img/xx/g/recommend/" + image;
                        }
                        boolean checkFileExist = AssetsUtil
                                .checkFileExist(App.get(), image);
                        // An entry is kept only if its image exists in assets and its channel app
                        // key differs from the running app's package name.
                        if (checkFileExist && (!App.get().packName.equals(BusinessAdUtil.getAppKeyWithChannel(tempBean)))) {
                            tempBean.setImage(image);
                            this.welcomeCache.add(tempBean);
                        }
                    }
                }
                if (this.welcomeCache != null && !this.welcomeCache.isEmpty()) {
                    Gson gson = new Gson();
                    return gson.toJson(this.welcomeCache);
                }
            }
        }
        return "";
    }

    /**从指定的一个广告数据中筛选指定类型的广告进行返回*/
    private List<DefaultDataBean> selectAds(String platform) {
        if (!TextUtils.isEmpty(json) && selfAd != null) {
            return pickAds(selfAd, platform);
        }
        return null;
    }

    /**从指定的一个广告数据挑选指定类型广告*/
    private List<DefaultDataBean> pickAds(DefaultSelfAdBean item, String platform) {
        List<DefaultDataBean> temp = null;
        // Codes 1, 19, 2 and 4 select the startUp, wallad, shutDown and welcomeRe lists. Any other
        // code gives null, and a null code throws NullPointerException in the switch.
        switch (platform) {
            case "1":
                temp = item.getStartUp();
                break;
            case "19":
                temp = item.getWallad();
                break;
            case "2":
                temp = item.getShutDown();
                break;
            case "4":
                temp = item.getWelcomeRe();
                break;
        }
        return temp;
    }

    /**读取并解析自家数据*/
    private DefaultSelfAdBean parseSelfAd() {
        Gson gson=  new Gson();
        DefaultSelfAdBean selfAd = gson.fromJson(json, DefaultSelfAdBean.class);
        return selfAd;
    }
}
