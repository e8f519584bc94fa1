/*
 * Turns each event, page view and user property call into an info log line under one tag, passing
 * the method name and its arguments along. The MAC address comes from DeviceInfoManager.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.managers.DeviceInfoManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * Aiolos 统计: 事件写入日志
 */
public class AiolosAnalysisManager {
    private static final String TAG = "AiolosAnalysis";

    private static final AiolosAnalysisManager INSTANCE = new AiolosAnalysisManager();

    public static AiolosAnalysisManager getInstance() {
        return INSTANCE;
    }

    /**
     * The values array goes to the log call as one argument after the event id.
     */
    public void recordEvent(String eventId, String... values) {
        LogUtil.i(TAG, "recordEvent", eventId, values);
    }

    public void calculateEvent(String eventId, String... values) {
        LogUtil.i(TAG, "calculateEvent", eventId, values);
    }

    public void viewActivating(String page) {
        LogUtil.i(TAG, "viewActivating", page);
    }

    /**
     * 自定义用户属性
     */
    public void setCS(String key, String value) {
        LogUtil.i(TAG, "setCS", key, value);
    }

    /**
     * wlan0 的 MAC 地址, 取不到时为空串
     */
    public String getMac() {
        return DeviceInfoManager.get().getMac();
    }
}
