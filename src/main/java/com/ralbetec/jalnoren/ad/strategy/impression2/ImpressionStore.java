/*
 * Keeps per-ad-source impression counts in the SQLCipher table placement_ad_impression and reads
 * them back as AdCache summaries. A single shared instance wraps an AdDatabaseHelper, and every
 * query goes through getReadableDatabase or getWritableDatabase, which open the database with the
 * helper's package key. The find methods turn rows into AdCache.AdRecord objects, counting only
 * hours and dates that match the caller's adHour and adDate. saveRecord updates or inserts a row
 * by adsource_id, and the two delete methods prune rows by date or by placement. Each method first
 * offers the call to PatchProxy.proxy and returns the patch result when isSupported is true.
 */
package com.ralbetec.jalnoren.ad.strategy.impression2;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.strategy.impression.AdCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sqlcipher.database.SQLiteDatabase;

public class ImpressionStore {
    /**
     * Created lazily under the class lock in getInstance and never replaced, so every caller
     * shares one store and one helper.
     */
    private static ImpressionStore instance = null;
    /**
     * Passed to every PatchProxy.proxy call in this class; while it leaves isSupported false, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned only in the constructor; both database accessors read it on every call, so each
     * query asks the helper for a database handle.
     */
    protected AdDatabaseHelper dbHelper = null;

    /**
     * ImpressionStore实例化
     */
    public static ImpressionStore getInstance(AdDatabaseHelper helper){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{helper}, null, changeQuickRedirect, true, "a(a)", new Class[]{AdDatabaseHelper.class}, ImpressionStore.class);
        if (result.isSupported) {
            return (ImpressionStore) result.result;
        }
        synchronized (ImpressionStore.class) {
            // Only the helper from the first call is kept; a different helper passed later is
            // ignored and the existing instance is returned.
            if (instance == null) {
                instance =  new ImpressionStore(helper);
            }
            return instance;
        }
    }


    private ImpressionStore(AdDatabaseHelper accessManager){
        dbHelper = accessManager;
    }


    /**
     * 根据广告位ID查找广告记录集
     */
    public synchronized AdCache findSummary(String placement_id, String adDate, String adHour) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{placement_id, adDate, adHour}, this, changeQuickRedirect, false, "a(String,String,String)", new Class[]{String.class, String.class, String.class}, AdCache.class);
        if (result.isSupported) {
            return (AdCache) result.result;
        }
        // Selects every row for the placement, across all ad sources and any stored date or hour;
        // readSummary zeroes the counts that are out of date.
        String sql = "SELECT * FROM placement_ad_impression WHERE placement_id=?";
        Cursor cursor = null;
        AdCache summary;
        try {
            // String.valueOf on a null id yields the text "null", which is then matched as a
            // literal placement id.
            cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(placement_id)});
            // readSummary returns null when the placement has no rows, so a null result means
            // either no history or a failed query.
            summary = readSummary(cursor, adDate, adHour);
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (OutOfMemoryError e2) {
            System.gc();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        if (cursor != null) {
            cursor.close();
        }
        return summary;
    }

    /**
     * 根据广告位ID和广告源ID查找展示记录
     */
    public synchronized AdCache.AdRecord findImpression(String placement_id, String adPlatId,String adDate, String adHour) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{placement_id, adPlatId, adDate, adHour}, this, changeQuickRedirect, false, "a(String,String,String,String)", new Class[]{String.class, String.class, String.class, String.class}, AdCache.AdRecord.class);
        if (result.isSupported) {
            return (AdCache.AdRecord) result.result;
        }
        // Requires both ids to match; readRecord then reads only the first matching row.
        String sql = "SELECT * FROM placement_ad_impression WHERE adsource_id=? AND placement_id=?";
        Cursor cursor = null;
        AdCache.AdRecord record;
        try {
            cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(adPlatId), String.valueOf(placement_id)});
            record = readRecord(cursor, adDate, adHour);
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (OutOfMemoryError e2) {
            System.gc();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            th.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        if (cursor != null) {
            cursor.close();
        }
        return record;
    }

    //广告记录集封装
    private AdCache readSummary(Cursor cursor, String adDate, String adHour) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, adDate, adHour}, this, changeQuickRedirect, false, "b(Cursor,String,String)", new Class[]{Cursor.class, String.class, String.class}, AdCache.class);
        if (result.isSupported) {
            return (AdCache) result.result;
        }
        if (cursor == null || cursor.getCount() <= 0) {
            return null;
        }
        AdCache summary = new AdCache();
        summary.entries = new ConcurrentHashMap();
        while (cursor.moveToNext()) {
            cursor.getInt(cursor.getColumnIndex("format"));
            cursor.getString(cursor.getColumnIndex("placement_id"));
            AdCache.AdRecord record = new AdCache.AdRecord();
            // Column-to-field mapping used here and in saveRecord: adsource_id goes to
            // unitId, hour_time to hourKey, date_time to dateKey. Reading and writing must
            // keep the same pairing.
            record.unitId = cursor.getString(cursor.getColumnIndex("adsource_id"));
            record.hourKey = cursor.getString(cursor.getColumnIndex("hour_time"));
            record.dateKey = cursor.getString(cursor.getColumnIndex("date_time"));
            // Counts are only taken when the stored hour matches adHour; rows from an earlier hour
            // contribute 0. For example, rows with hour_imp 2 and 3 both at adHour give hourlyImpressions 5,
            // while a row from another hour adds nothing.
            if (!TextUtils.equals(record.hourKey, adHour)) {
                record.hourlyImpressions = 0;
            } else {
                record.hourlyImpressions = cursor.getInt(cursor.getColumnIndex("hour_imp"));
            }
            // hourlyImpressions accumulates hour counts and dailyImpressions accumulates date counts
            // across every row of the placement, so both are sums even if several rows share a key
            // in entries.
            summary.hourlyImpressions += record.hourlyImpressions;
            if (!TextUtils.equals(record.dateKey, adDate)) {
                record.dailyImpressions = 0;
            } else {
                record.dailyImpressions = cursor.getInt(cursor.getColumnIndex("date_imp"));
            }
            summary.dailyImpressions += record.dailyImpressions;
            // timestamp ends as the largest show_time of all rows, for example rows with 1000 and
            // 1500 give 1500.
            long showtime = cursor.getLong(cursor.getColumnIndex("show_time"));
            record.showTime = showtime;
            if (showtime >= summary.timestamp) {
                //更新播放时间
                summary.timestamp = showtime;
            }
            // entries is keyed by record.unitId, which holds the adsource_id column; a later
            // row with the same value replaces the earlier one in the map.
            summary.entries.put(record.unitId, record);
        }
        // The cursor is closed here once all rows are read, and the caller closes it again
        // afterwards.
        cursor.close();
        return summary;
    }

    //广告记录封装
    private AdCache.AdRecord readRecord(Cursor cursor, String adDate, String adHour) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cursor, adDate, adHour}, this, changeQuickRedirect, false, "a(Cursor,String,String)", new Class[]{Cursor.class, String.class, String.class}, AdCache.AdRecord.class);
        if (result.isSupported) {
            return (AdCache.AdRecord) result.result;
        }
        if(cursor == null || cursor.getCount() <= 0){
            return null;
        }
        // Moves from before-first to the first row; the count check above guarantees that this row
        // exists.
        cursor.moveToNext();

        AdCache.AdRecord record = new AdCache.AdRecord();
        record.unitId = cursor.getString(cursor.getColumnIndex("adsource_id"));
        record.hourKey = cursor.getString(cursor.getColumnIndex("hour_time"));
        record.dateKey = cursor.getString(cursor.getColumnIndex("date_time"));
        // Same rule as readSummary: a row whose hour_time differs from adHour reports 0 even if
        // hour_imp holds a count.
        if (!TextUtils.equals(record.hourKey, adHour)) {
            record.hourlyImpressions = 0;
        } else {
            record.hourlyImpressions = cursor.getInt(cursor.getColumnIndex("hour_imp"));
        }
        if (!TextUtils.equals(record.dateKey, adDate)) {
            record.dailyImpressions = 0;
        } else {
            record.dailyImpressions = cursor.getInt(cursor.getColumnIndex("date_imp"));
        }
        long showtime = cursor.getLong(cursor.getColumnIndex("show_time"));
        record.showTime = showtime;

        return record;
    }

    /**
     * 判断广告源是否已有记录
     */
    private boolean hasAdSource(String adSourceId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{adSourceId}, this, changeQuickRedirect, false, "c(String)", new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // GROUP BY folds duplicate ids into one row, so the count is 0 or 1 and only presence
        // matters.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT adsource_id FROM placement_ad_impression WHERE adsource_id=? GROUP BY adsource_id", new String[]{adSourceId});
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * 根据广告类型查找广告封装记录
     */
    public synchronized Map<String, AdCache> findSummariesByFormat(int format, String adDate, String adHour) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(format), adDate, adHour}, this, changeQuickRedirect, false, "a(int,String,String)", new Class[]{Integer.TYPE, String.class, String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // This map is returned on every path, empty when nothing matches; after a failure partway
        // through it holds the placements read so far.
        Map<String, AdCache> results = new HashMap<>();
        String sql = "SELECT * FROM placement_ad_impression WHERE format=?";
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(format)});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return results;
            }
            while (cursor.moveToNext()) {
                String placement_id = cursor.getString(cursor.getColumnIndex("placement_id"));
                // The first row seen for a placement creates and registers its AdCache; later rows
                // add to that same object.
                AdCache summary = results.get(placement_id);
                if (summary == null) {
                    summary = new AdCache();
                    cursor.getInt(cursor.getColumnIndex("format"));
                    summary.entries = new ConcurrentHashMap();
                    results.put(placement_id, summary);
                }
                AdCache.AdRecord record = new AdCache.AdRecord();
                record.unitId = cursor.getString(cursor.getColumnIndex("adsource_id"));
                record.hourKey = cursor.getString(cursor.getColumnIndex("hour_time"));
                record.dateKey = cursor.getString(cursor.getColumnIndex("date_time"));
                if (!TextUtils.equals(record.hourKey, adHour)) {
                    record.hourlyImpressions = 0;
                } else {
                    record.hourlyImpressions = cursor.getInt(cursor.getColumnIndex("hour_imp"));
                }
                // Totals are summed per placement, for example two rows of placement P with
                // current-hour counts 1 and 4 give P an hourlyImpressions of 5.
                summary.hourlyImpressions += record.hourlyImpressions;
                if (!TextUtils.equals(record.dateKey, adDate)) {
                    record.dailyImpressions = 0;
                } else {
                    record.dailyImpressions = cursor.getInt(cursor.getColumnIndex("date_imp"));
                }
                summary.dailyImpressions += record.dailyImpressions;
                long showtime = cursor.getLong(cursor.getColumnIndex("show_time"));
                record.showTime = showtime;
                if (showtime >= summary.timestamp) {
                    summary.timestamp = showtime;
                }
                summary.entries.put(record.unitId, record);
            }
            cursor.close();
            return results;
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return results;
        } catch (OutOfMemoryError e2) {
            System.gc();
            if (cursor != null) {
                cursor.close();
            }
            return results;
        } catch (Throwable th) {
            th.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            return results;
        }
    }


    /**
     * 记录保存
     *
     * @param format 广告类型
     * @param pid 广告位ID
     * @param record 记录
     */
    public synchronized long saveRecord(int format, String pid, AdCache.AdRecord record) {
        // Result is -1 when there is no writable database, the record is null or an exception
        // occurs; otherwise it is the updated row count or the new row id.
        long ret = -1;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(format), pid, record}, this, changeQuickRedirect, false, "a(int,String,b$a)", new Class[]{Integer.TYPE, String.class, AdCache.AdRecord.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        } else if (getWritableDatabase() == null || record == null) {
            return -1;
        } else {
            try {
                // All eight columns are written on both paths, so an update overwrites format,
                // placement_id and the counts along with show_time.
                ContentValues values = new ContentValues();
                values.put("format", Integer.valueOf(format));
                values.put("placement_id", pid);
                values.put("adsource_id", record.unitId);
                values.put("hour_time", record.hourKey);
                values.put("hour_imp", Integer.valueOf(record.hourlyImpressions));
                values.put("date_time", record.dateKey);
                values.put("date_imp", Integer.valueOf(record.dailyImpressions));
                values.put("show_time", Long.valueOf(record.showTime));
                // Existence and the update's where clause both use adsource_id alone; saving
                // source s1 under placement P2 when it was stored under P1 moves that row to P2
                // instead of adding a second row.
                if (hasAdSource(record.unitId)) {
                    ret = (long) getWritableDatabase().update("placement_ad_impression", values, "adsource_id = ? ", new String[]{record.unitId});
                } else {
                    // insert returns the new row id, or -1 when the insert fails.
                    ret = getWritableDatabase().insert("placement_ad_impression", null, values);
                }
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * [获取SQLiteDatabase实例]数据库表只读
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Readable and writable handles both come from the helper, opened with the key from
        // getPackageKey.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a()", new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }
        AdDatabaseHelper adDatabaseHelper = this.dbHelper;
        return adDatabaseHelper.getReadableDatabase(adDatabaseHelper.getPackageKey());
    }

    /**
     * 删除日期不是adDate的数据
     */
    public void deleteOtherDates(String adDate) {
        // The patch check runs before the lock is taken; only the delete itself is synchronized on
        // the instance.
        if (!PatchProxy.proxy(new Object[]{adDate}, this, changeQuickRedirect, false, "a(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            synchronized (this) {
                try {
                    // Keeps only rows dated adDate, for example with adDate D rows dated D stay
                    // and all others are removed; rows whose date_time is SQL NULL never satisfy
                    // != and are also kept.
                    String whereClauses = "date_time!=?";
                    if (getWritableDatabase() != null) {
                        getWritableDatabase().delete("placement_ad_impression", whereClauses, new String[]{String.valueOf(adDate)});
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * [获取SQLiteDatabase实例]数据库表可写
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b()", new Class[0], SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }
        AdDatabaseHelper adDatabaseHelper = this.dbHelper;
        // Called separately by each write method, sometimes twice in one operation, so each call
        // asks the helper for a handle again.
        return adDatabaseHelper.getWritableDatabase(adDatabaseHelper.getPackageKey());
    }

    /**
     * 根据placement的id删除相关缓存
     */

    public void deleteByPlacement(String placementId){
        // When the patch handles the call nothing below runs, including the delete.
        if (PatchProxy.proxy(new Object[]{placementId}, this, changeQuickRedirect, false, "b(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (this){
            try{
                String whereClause = "placement_id=?";
                if(getWritableDatabase() != null){
                    // Removes every row for the placement across all ad sources and dates; a null
                    // id is matched as the text "null".
                    getWritableDatabase().delete("placement_ad_impression",whereClause,new String[]{String.valueOf(placementId)});
                }
            }catch (Exception e){

            }
        }
    }
}
