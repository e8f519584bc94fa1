/*
 * Holds impression counts for one placement: totals for the current hour and day, plus a map of
 * per-ad-source records keyed by unit id, each with its own hour and day keys, counts and last
 * show time.
 */
package com.ralbetec.jalnoren.ad.strategy.impression;

import java.util.concurrent.ConcurrentHashMap;

public class AdCache {

    //统计的开始时间，到现在的时间分钟数
    public long timestamp;
    //本小时展示过的广告计数
    public int hourlyImpressions;
    //今天展示过的广告计数
    public int dailyImpressions;
    //广告位下广告源的展示缓存
    public ConcurrentHashMap<String, AdRecord> entries;

    public AdRecord getEntry(String unitId) {
        // The map may never have been set, so a missing map reads as no record. A null unitId
        // still throws NullPointerException from ConcurrentHashMap.get.
        if (entries == null) {
            return null;
        }
        return entries.get(unitId);
    }

    public static class AdRecord {
        //广告源ID
        public String unitId;
        //当前展示小时
        public String hourKey;
        //当前展示天
        public String dateKey;
        //本小时展示了几次
        public int hourlyImpressions;
        //今日展示了几次
        public int dailyImpressions;
        //上一次展示时间戳
        public long showTime;
    }
}
