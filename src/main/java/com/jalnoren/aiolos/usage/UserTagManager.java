/*
 * Singleton that checks user tags against a key list and saves the accepted ones through TagStore.
 * getTagJson builds a fresh UserTagBean from the same key list and returns its data. That bean is
 * kept until clearCache releases it. loadKeyList rebuilds the fixed four-key list on every call.
 */
package com.jalnoren.aiolos.usage;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.pojo.UserTagBean;
import com.jalnoren.aiolos.util.AioLog;
import com.jalnoren.aiolos.util.TagStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 新版用户标签管理器
public class UserTagManager {

    private UserTagBean tagBean;
    private static final UserTagManager instance = new UserTagManager();

    public static UserTagManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public void refresh() {
        reloadTags();
    }

    private void reloadTags() {
    }

    public JSONObject getTagJson() {
        List<String> keys = loadKeyList();
        // Returns null only when the key list is empty; otherwise each call replaces the cached
        // bean.
        if (keys.isEmpty()) {
            return null;
        } else {
            tagBean = new UserTagBean();
            tagBean.processMapData(keys);
            return tagBean.getData();
        }
    }

    private List<String> loadKeyList() {
        List<String> keys = new ArrayList<>();
        keys.add("key1");
        keys.add("key2");
        keys.add("key3");
        keys.add("key4");
        AioLog.log("【新版用户标签】:本地key列表:" + new Gson().toJson(keys));
        return keys;
    }

    public void addTag(String key, String value) {
        // An empty key or value drops the call without logging; otherwise the pair is wrapped in a
        // one-entry map so the key check in addTags applies.
        if (TextUtils.isEmpty(key)) {
            return;
        } else if (TextUtils.isEmpty(value)) {
            return;
        } else {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            addTags(map);
        }

    }

    public void addTags(Map<String, String> info) {
        if (info == null || info.isEmpty()) {
            return;
        }
        List<String> keys = loadKeyList();
        if (keys.isEmpty()) {
            AioLog.log("【新版用户标签】:没有获取到key列表");
            return;
        }
        // Entries are handled one by one: unknown keys and empty values are logged and skipped
        // while the rest are still saved, so {key1:"a", other:"b"} saves only key1.
        for (Map.Entry<String, String> cursor : info.entrySet()) {
            String key = cursor.getKey();
            if (keys.contains(key)) {
                String value = cursor.getValue();
                if (!TextUtils.isEmpty(value)) {
                    TagStore.saveTag(key, value);
                } else {
                    AioLog.log("【新版用户标签】:value为空!!!");
                }
            } else {
                AioLog.log("【新版用户标签】:不存在的key:" + key);
            }
        }
    }

    public void clearCache() {
        // Lets the bean clear its cached data before the reference is dropped; the next getTagJson
        // builds a new one.
        if (tagBean != null) {
            tagBean.clearCache();
            tagBean = null;
        }
    }
}
