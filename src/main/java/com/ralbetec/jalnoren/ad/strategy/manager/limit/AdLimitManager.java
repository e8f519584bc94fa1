/*
 * Counts ad impressions per placement and ad unit in hourly and daily buckets, persisting them
 * through ImpressionStore over AdDatabaseHelper. Every read and write builds its date and hour
 * keys from the clock at call time, so a query made after the hour changes looks at a different
 * bucket. One process-wide instance is built lazily from the application context.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import android.content.Context;

import com.ralbetec.jalnoren.ad.strategy.impression.AdCache;
import com.ralbetec.jalnoren.ad.strategy.impression2.AdDatabaseHelper;
import com.ralbetec.jalnoren.ad.strategy.impression2.ImpressionStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 展示次数限制: 按广告位/广告单元记录每小时、每天的展示次数 (ImpressionStore)
 */
public class AdLimitManager {
    private static AdLimitManager instance;

    private final ImpressionStore store;

    private AdLimitManager(Context context) {
        store = ImpressionStore.getInstance(AdDatabaseHelper.getInstance(context));
    }

    /**
     * Synchronized so two first callers cannot build two instances; only the application context
     * is kept, so no Activity is held by the singleton.
     */
    public static synchronized AdLimitManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdLimitManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 删除今天以外的展示记录
     */
    public void cleanUseLessData() {
        store.deleteOtherDates(dateKey());
    }

    /**
     * 广告位的展示汇总: hourlyImpressions 为本小时次数, dailyImpressions 为今天次数, entries 按广告单元
     */
    public AdCache getPlacementImpressionInfo(String placementId) {
        return store.findSummary(placementId, dateKey(), hourKey());
    }

    public AdCache.AdRecord getAdUnitImpressionInfo(String placementId, String unitId) {
        return store.findImpression(placementId, unitId, dateKey(), hourKey());
    }

    public Map<String, AdCache> getFormatShowTime(int format) {
        return store.findSummariesByFormat(format, dateKey(), hourKey());
    }

    /**
     * 记录一次展示: 本小时、今天的次数各加一
     */
    public synchronized void saveForShow(int format, String placementId, String adUnitId) {
        String date = dateKey();
        String hour = hourKey();
        // A null result for this placement, unit, date and hour creates a fresh record for the
        // unit, whose counts are then raised by one. The method is synchronized so two shows on
        // this instance cannot read the same counts and lose an increment.
        AdCache.AdRecord record = store.findImpression(placementId, adUnitId, date, hour);
        if (record == null) {
            record = new AdCache.AdRecord();
            record.unitId = adUnitId;
        }
        record.hourKey = hour;
        record.dateKey = date;
        record.hourlyImpressions++;
        record.dailyImpressions++;
        record.showTime = System.currentTimeMillis();
        store.saveRecord(format, placementId, record);
    }

    /**
     * A fresh SimpleDateFormat per call avoids sharing that non-thread-safe class, and Locale.US
     * keeps the digits ASCII. The hour key is the date key with the 24-hour hour appended, so at
     * 14:05 it ends in 14.
     */
    private static String dateKey() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String hourKey() {
        return new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date());
    }
}
