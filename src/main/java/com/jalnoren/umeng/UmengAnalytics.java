/*
 * A singleton that records analytics events. Every sendEvent and sendEventWithMap overload only
 * writes the event to the log through LogUtil.i. sendEvent4Aiolos is the one method that hands its
 * values to AiolosAnalytics instead.
 */
package com.jalnoren.umeng;

import com.jalnoren.analytics.AiolosAnalytics;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.util.Collections;

/**
 * 友盟统计: 事件写入日志
 */
public class UmengAnalytics {
    private static final String TAG = "UmengAnalytics";

    /**
     * Created once when the class loads; get() returns this same instance every time.
     */
    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics get() {
        return INSTANCE;
    }

    public void sendEvent(String eventId) {
        LogUtil.i(TAG, "sendEvent", eventId);
    }

    public void sendEvent(String eventId, String value) {
        LogUtil.i(TAG, "sendEvent", eventId, value);
    }

    public void sendEventWithMap(String eventId, String key, String value) {
        // singletonMap wraps the key and value in an immutable one-entry map, so they are logged
        // together as a pair.
        LogUtil.i(TAG, "sendEventWithMap", eventId, Collections.singletonMap(key, value));
    }

    /**
     * immediate: 调用方要求即时上报的事件
     */
    public void sendEventWithMap(String eventId, String key, String value, boolean immediate) {
        LogUtil.i(TAG, "sendEventWithMap", eventId, Collections.singletonMap(key, value), "immediate=" + immediate);
    }

    /**
     * 该事件记到 Aiolos
     */
    public void sendEvent4Aiolos(String eventId, String value, String value2) {
        AiolosAnalytics.get().recordEvent(eventId, value, value2);
    }
}
