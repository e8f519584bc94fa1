/*
 * Builds a JSON object of saved user tags for a given list of keys, read through TagStore.
 */
package com.jalnoren.aiolos.pojo;

import android.text.TextUtils;

import com.jalnoren.aiolos.util.AioLog;
import com.jalnoren.aiolos.util.TagStore;

import org.json.JSONObject;

import java.util.List;

/**
 * 按 key 列表取出已保存的用户标签
 */
public class UserTagBean {
    private JSONObject data = new JSONObject();

    /**
     * Starts from an empty object on every call, so keys missing from the new list are dropped.
     * Keys whose stored value is null or empty are left out, and a failing put is logged without
     * stopping the loop.
     */
    public void processMapData(List<String> keys) {
        data = new JSONObject();
        for (String key : keys) {
            String value = TagStore.getTag(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                data.put(key, value);
            } catch (Exception e) {
                AioLog.log("【新版用户标签】:" + e);
            }
        }
    }

    public JSONObject getData() {
        return data;
    }

    public void clearCache() {
        data = new JSONObject();
    }
}
