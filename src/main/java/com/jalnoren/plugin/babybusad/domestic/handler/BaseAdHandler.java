/*
 * Loads one slot's in-house ads on a background thread and drops those whose show limit is
 * reached. It downloads each remaining ad's image to app storage and keeps the list in memory. The
 * first remaining ad is also written to AdDataStore as that slot's JSON. Subclasses only fix the
 * place code. current, getAdKey, getAdUrl and the open-by-key or open-by-id methods all read the
 * in-memory list, which stays empty until a successful load.
 */
package com.jalnoren.plugin.babybusad.domestic.handler;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DomesticDataBean;
import com.jalnoren.plugin.babybusad.domestic.AdDataStore;
import com.jalnoren.plugin.babybusad.domestic.AdRouter;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.ApiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个广告位的自运营广告: 从服务端取数据, 下载图片, 去掉展示次数已满的, 第一条存为该广告位的数据
 */
public abstract class BaseAdHandler {

    private static final String TAG = "BBAdSystem";
    /**
     * One client is shared by every handler, for both data and image requests, so they share its
     * connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String place;
    /**
     * Only ever replaced as a whole by onData. volatile, so readers on other threads see the new
     * list without locking.
     */
    protected volatile List<ADMediaBean> ads = new ArrayList<>();

    protected BaseAdHandler(String place) {
        this.place = place;
    }

    public void loadData(DomesticDataBean data) {
        // A base URL that fails to parse turns the whole load into a silent no-op.
        HttpUrl url = HttpUrl.parse(UrlUtil.getSelfAdDataUrl());
        if (url == null) {
            return;
        }
        HttpUrl.Builder builder = url.newBuilder()
                .addQueryParameter("place", place)
                .addQueryParameter("package_name", App.get().packName)
                .addQueryParameter("channel", App.get().channel);
        AdRouter router = AdRouter.getInstance();
        // Location parameters are sent only once AdRouter has a province, and city is always added
        // together with it.
        if (router.province != null) {
            builder.addQueryParameter("province", router.province);
            builder.addQueryParameter("city", router.city);
        }
        Request request = new Request.Builder().url(builder.build()).build();
        // The blocking execute runs on a new thread, so onData and every image download also run
        // off the calling thread.
        new Thread(() -> {
            try (Response response = CLIENT.newCall(request).execute()) {
                // A missing body becomes an empty string. onData cannot read it as an object, and
                // the catch below logs the failure.
                String body = response.body() == null ? "" : response.body().string();
                onData(body);
            } catch (Exception e) {
                BBLogUtil.e(TAG, "load place " + place + " fail " + e.getMessage());
            }
        }).start();
    }

    void onData(String body) {
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        // Only status "1" counts as success. Otherwise the in-memory list and the stored slot data
        // stay as they were.
        if (!"1".equals(json.get("status").getAsString())) {
            BBLogUtil.e(TAG, "place " + place + " status " + json.get("status"));
            return;
        }
        Gson gson = new Gson();
        List<ADMediaBean> list = new ArrayList<>();
        JsonElement data = json.get("data");
        // A missing or non-array data field is treated as no ads. This clears the list and stores
        // an empty slot value.
        JsonArray array = data != null && data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
        for (JsonElement element : array) {
            ADMediaBean bean = gson.fromJson(element, ADMediaBean.class);
            // Ads that already reached their showNum for the current update time are dropped
            // before their image is fetched.
            if (AdDataStore.isShowFull(keyOf(bean), bean.getUpdateTime(), bean.getShowNum())) {
                continue;
            }
            // Images download one after another on this thread. A failed download stores an empty
            // path but keeps the ad.
            bean.setLocalImagePath(download(bean));
            list.add(bean);
        }
        // The new list is published before the slot data is saved.
        ads = list;
        // Only the first kept ad is stored. An empty result stores "", so getData reports no ad
        // for this slot.
        AdDataStore.saveData(place, list.isEmpty() ? "" : gson.toJson(list.get(0)));
        BBLogUtil.d(TAG, "place " + place + " ads " + list.size());
    }

    private String download(ADMediaBean bean) {
        String path = bean.getAppImagePath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Paths starting with "http" are used as they are; any other path is resolved through
        // ApiManager.
        String url = path.startsWith("http") ? path : ApiManager.getCommonUrl(path);
        // The file name is built from place and ident, so a later load of the same ad overwrites
        // its image.
        File file = new File(App.get().getFilesDir(), "bbad/" + place + "_" + bean.getIdent() + ".png");
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
             FileOutputStream out = new FileOutputStream(file)) {
            if (!response.isSuccessful() || response.body() == null) {
                return "";
            }
            out.write(response.body().bytes());
            return file.getAbsolutePath();
        } catch (IOException e) {
            BBLogUtil.e(TAG, "image fail " + url);
            return "";
        }
    }

    protected String keyOf(ADMediaBean bean) {
        // Example: mediaType "2", place "17" and ident "a1" give "2_17_a1". isShowFull looks up
        // show counts under this key.
        return bean.getMediaType() + "_" + place + "_" + bean.getIdent();
    }

    protected ADMediaBean current() {
        // Reads the field once, so a concurrent replacement cannot change the list between the
        // empty check and get.
        List<ADMediaBean> list = ads;
        return list.isEmpty() ? null : list.get(0);
    }

    public String getAdKey() {
        ADMediaBean bean = current();
        return bean == null ? "" : keyOf(bean);
    }

    public String getAdUrl() {
        ADMediaBean bean = current();
        return bean == null ? "" : bean.getOpenUrl();
    }

    /**
     * 按 key 找到广告并打开它的链接
     */
    public void handleSplitAd(String key, String title, String url) {
        // The first ad whose key matches wins. An empty url falls back to the ad's own open URL.
        // With no match, nothing happens.
        for (ADMediaBean bean : ads) {
            if (TextUtils.equals(key, keyOf(bean))) {
                open(bean, TextUtils.isEmpty(url) ? bean.getOpenUrl() : url, title);
                return;
            }
        }
    }

    public void handleCategory(String title, String url, String adId) {
        for (ADMediaBean bean : ads) {
            // Matches on ad id instead of key. title is passed on as the stat argument.
            if (TextUtils.equals(adId, bean.getAdID())) {
                open(bean, TextUtils.isEmpty(url) ? bean.getOpenUrl() : url, title);
                return;
            }
        }
    }

    private void open(ADMediaBean bean, String url, String stat) {
        // The landscape and share flags are true only when the ad's string field is exactly "1".
        AdRouter.getInstance().openAdLink(place, url, bean.getAdID(), stat, bean.getIsSystemBrowser(),
                "1".equals(bean.getWebIsLandscape()), "1".equals(bean.getWebIsShareEntrance()));
    }
}
