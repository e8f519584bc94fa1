/*
 * Stores each slot's ad JSON and each ad's show count in one private SharedPreferences file, under
 * prefixed keys. A show record is the string "updateTime|count". writeShowTime increments it,
 * getShowTime reads it, and isShowFull compares it with a limit. All three treat the count as zero
 * when the stored update time differs from the one passed in. Writes use apply, so the new value
 * is visible in memory at once and reaches disk asynchronously.
 */
package com.jalnoren.plugin.babybusad.domestic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalnoren.app.App;

/**
 * 自运营广告位数据和展示次数 (SharedPreferences)
 */
public class AdDataStore {

    private static final String SP_NAME = "bb_ad_system";
    private static final String KEY_DATA = "ad_data_";
    private static final String KEY_SHOW = "ad_show_";

    private static SharedPreferences sp() {
        return App.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getData(String place) {
        return sp().getString(KEY_DATA + place, "");
    }

    public static void saveData(String place, String json) {
        // A null json is saved as an empty string, the same default getData returns for a slot
        // never saved.
        sp().edit().putString(KEY_DATA + place, json == null ? "" : json).apply();
    }

    /**
     * 记录一次展示; 广告更新时间变了就从头计数
     */
    public static void writeShowTime(String key, String updateTime) {
        String record = sp().getString(KEY_SHOW + key, "");
        int count = 0;
        // Splitting at the last '|' keeps update times that contain '|' intact. Example: record
        // "v5|3" with updateTime "v5" reads count 3 and writes "v5|4". With "v6" it writes "v6|1".
        int split = record.lastIndexOf('|');
        if (split > 0 && TextUtils.equals(record.substring(0, split), String.valueOf(updateTime))) {
            count = Integer.parseInt(record.substring(split + 1));
        }
        sp().edit().putString(KEY_SHOW + key, updateTime + "|" + (count + 1)).apply();
    }

    public static int getShowTime(String key, String updateTime) {
        String record = sp().getString(KEY_SHOW + key, "");
        int split = record.lastIndexOf('|');
        if (split > 0 && TextUtils.equals(record.substring(0, split), String.valueOf(updateTime))) {
            return Integer.parseInt(record.substring(split + 1));
        }
        return 0;
    }

    /**
     * 展示次数已满 (showNum 为空或不大于 0 时不限次数)
     */
    public static boolean isShowFull(String key, String updateTime, String showNum) {
        int max;
        try {
            // A null or non-numeric showNum throws here and is treated as no limit.
            max = Integer.parseInt(showNum);
        } catch (NumberFormatException e) {
            return false;
        }
        // Example: showNum "3" with two recorded shows gives false; with three shows it gives
        // true.
        return max > 0 && getShowTime(key, updateTime) >= max;
    }
}
