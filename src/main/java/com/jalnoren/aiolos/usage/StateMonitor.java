package com.jalnoren.aiolos.usage;

import android.os.SystemClock;

/**
 * 前后台状态: 在后台超过 SESSION_INTERVAL 后回到前台, 算作新的会话
 */
public class StateMonitor {
    static final long SESSION_INTERVAL = 30 * 1000L;

    private long foregroundAt;
    private long backgroundAt = -1;
    private boolean newSession;

    /**
     * 进入前台, 返回是否开始了新的会话
     */
    boolean enterForeground() {
        long now = SystemClock.elapsedRealtime();
        foregroundAt = now;
        if (backgroundAt < 0 || now - backgroundAt > SESSION_INTERVAL) {
            newSession = true;
        }
        return newSession;
    }

    /**
     * 退到后台, 返回本次在前台的秒数
     */
    long enterBackground() {
        backgroundAt = SystemClock.elapsedRealtime();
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
