/*
 * Tracks foreground and background times on the elapsedRealtime clock, which counts deep sleep and
 * ignores wall-clock changes.
 */
package com.jalnoren.aiolos.usage;

import android.content.Context;
import android.os.SystemClock;

/**
 * 前后台状态: 应用启动后第一次进入前台, 或在后台超过 SESSION_INTERVAL 后回到前台, 算作新的会话
 */
public class StateMonitor {
    static final long SESSION_INTERVAL = 30 * 1000L;

    private Context app;
    private long foregroundAt;
    private long backgroundAt;
    private boolean newSession;

    /**
     * 进入前台, 返回是否开始了新的会话
     */
    boolean enterForeground(Context app) {
        long now = SystemClock.elapsedRealtime();
        foregroundAt = now;
        // Example: going to the background at 100 s and returning at 125 s is 25 s, so the session
        // goes on. Returning at 140 s is 40 s, so a new session starts. A different app context
        // also starts one. The flag stays true until sessionRecorded, so a quick return before
        // then still returns true.
        if (this.app != app || now - backgroundAt > SESSION_INTERVAL) {
            this.app = app;
            newSession = true;
        }
        return newSession;
    }

    /**
     * 退到后台, 返回本次在前台的秒数
     */
    long enterBackground() {
        backgroundAt = SystemClock.elapsedRealtime();
        // Integer division truncates: a visit from 10 000 ms to 12 999 ms counts as 2 seconds.
        return (backgroundAt - foregroundAt) / 1000;
    }

    void sessionRecorded() {
        newSession = false;
    }

    /**
     * 当前会话还没有记录过时长
     */
    public boolean isNewSession() {
        return newSession;
    }
}
