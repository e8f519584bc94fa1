/*
 * App-side analytics facade. recordEvent and viewActivating pass straight to
 * AiolosAnalysisManager, while startEvent and endEvent measure a duration locally and only log it.
 */
package com.jalnoren.analytics;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Aiolos 统计 (应用侧): 事件交给 AiolosAnalysisManager, 计时事件在结束时记下时长
 */
public class AiolosAnalytics {
    private static final String TAG = "AiolosAnalysis";

    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    /**
     * Holds the wall-clock start in milliseconds for each event id. ConcurrentHashMap lets start
     * and end run on different threads. There is one entry per id, so a second startEvent
     * overwrites the first.
     */
    private final Map<String, Long> eventStarts = new ConcurrentHashMap<>();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    public void recordEvent(String eventId, String... values) {
        AiolosAnalysisManager.getInstance().recordEvent(eventId, values);
    }

    public void viewActivating(String page) {
        AiolosAnalysisManager.getInstance().viewActivating(page);
    }

    /**
     * 行为追踪事件, map 为各项的值
     */
    public void startTrack(String eventId, Map<String, String> map) {
        LogUtil.i(TAG, "startTrack", eventId, map);
    }

    public void startEvent(String eventId, String... values) {
        eventStarts.put(eventId, System.currentTimeMillis());
        LogUtil.i(TAG, "startEvent", eventId, values);
    }

    public void endEvent(String eventId) {
        // remove lets each start be ended only once. For example, a start at 1000 ms and an end at
        // 1250 ms logs "250ms", and a second endEvent then logs "not started".
        Long start = eventStarts.remove(eventId);
        if (start == null) {
            LogUtil.i(TAG, "endEvent", eventId, "not started");
            return;
        }
        LogUtil.i(TAG, "endEvent", eventId, (System.currentTimeMillis() - start) + "ms");
    }
}
