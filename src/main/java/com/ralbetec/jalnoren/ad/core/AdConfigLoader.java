/*
 * Reads one bundled JSON asset at construction and keeps two key-indexed ad lists, one for the
 * low-age audience and one for the high-age audience. getAds picks a map by the flag and looks the
 * key up in it. The asset must be a JSON array whose first object holds low_age and high_age
 * entries, and Gson parses each entry into a map from key to a list of AdConfigItemBean.
 */
package com.ralbetec.jalnoren.ad.core;

import android.text.TextUtils;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.utils.IOUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigLoader {
    private Map<String, List<AdConfigItemBean>> lowAgeAds;
    private Map<String, List<AdConfigItemBean>> highAgeAds;
    private static final String assetFileName = "biap_addata.json";
    private static final String lowAgeKey = "low_age";
    private static final String highAgeKey = "high_age";

    public AdConfigLoader() {
        loadConfig();
    }

    /**
     * A missing asset, a missing key or a malformed array leaves one or both maps null, and getAds
     * treats a null map as empty.
     */
    private void loadConfig() {
        try {
            String fileContent = IOUtil.getJsonFromAssets(assetFileName);
            if (!TextUtils.isEmpty(fileContent)) {
                JSONArray jsonArray = new JSONArray(fileContent);
                JSONObject source = jsonArray.getJSONObject(0);
                String lowJson = source.getString(lowAgeKey);
                String highJson = source.getString(highAgeKey);

                Gson gson = new Gson();

                //解析广告数据
                if (!TextUtils.isEmpty(lowJson)) {
                    lowAgeAds = gson.fromJson(lowJson, new TypeToken<Map<String, List<AdConfigItemBean>>>(){}.getType());
                }
                if (!TextUtils.isEmpty(highJson)) {
                    highAgeAds = gson.fromJson(highJson, new TypeToken<Map<String, List<AdConfigItemBean>>>(){}.getType());
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list stored in the map itself, so callers share it. A null map or an absent key
     * gives a new empty list, never null.
     */
    public List<AdConfigItemBean> getAds(boolean isLowAge, String key) {
        List<AdConfigItemBean> targetAds;
        if (isLowAge) {
            targetAds = lowAgeAds != null ? lowAgeAds.get(key) : null;
        } else {
            targetAds = highAgeAds != null ? highAgeAds.get(key) : null;
        }
        if (targetAds != null) {
            return targetAds;
        }
        return new ArrayList<AdConfigItemBean>();
    }
}
