package com.ralbetec.jalnoren.ad.strategy.impression;

import java.util.concurrent.ConcurrentHashMap;

public class AdCache {

    //统计的开始时间，到现在的时间分钟数
    public long timestamp;
    public int limit;
    //app启动后展示过的广告计数
    public int count;
    //广告位下广告源的展示缓存
    public ConcurrentHashMap<String, AdRecord> entries;

    public AdRecord getEntry(String sourceId) {
        if (entries == null) {
            return null;
        }
        return entries.get(sourceId);
    }

    public static class AdRecord {
        //广告位ID
        public String placementId;
        //广告源ID
        public String sourceId;
        //当前展示天
        public String dateKey;
        //今日展示了几次
        public int dailyImpressions;
        //历史展示记录
        public int impressions;
        //上一次展示时间戳
        public long showTime;
    }
}
