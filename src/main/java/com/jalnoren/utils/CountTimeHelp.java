/*
 * A countdown that start schedules on a single scheduler thread shared by every instance. Each
 * tick reports the remaining milliseconds and then subtracts 1000. remaining, listener and future
 * are changed under the instance lock. Listener callbacks run outside the lock on the scheduler
 * thread.
 */
package com.jalnoren.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 倒计时: 每秒在后台线程回调一次剩余时间, 首次回调为总时长, 到 0 时回调 onFinish
 */
public class CountTimeHelp {
    private static final long INTERVAL = 1000;
    /**
     * All instances share this single thread, so a slow listener delays every other countdown.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();

    private long maxCountTime;
    private long remaining;
    private OnCountListener listener;
    private ScheduledFuture<?> future;

    private CountTimeHelp(long maxCountTime) {
        this.maxCountTime = maxCountTime;
    }

    public static CountTimeHelp newCountDownHelp(long maxCountTime) {
        return new CountTimeHelp(maxCountTime);
    }

    public void setMaxCountTime(long maxCountTime) {
        this.maxCountTime = maxCountTime;
    }

    public void setOnCountListener(OnCountListener listener) {
        this.listener = listener;
    }

    /**
     * 从总时长重新开始
     */
    public synchronized void start() {
        // Stopping first keeps at most one schedule running per instance, and a restart begins
        // again from maxCountTime.
        stop();
        remaining = maxCountTime;
        future = EXECUTOR.scheduleAtFixedRate(this::tick, 0, INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void tick() {
        OnCountListener current;
        long time;
        synchronized (this) {
            current = listener;
            time = remaining;
            remaining -= INTERVAL;
            // Example: maxCountTime 3000 reports 3000, 2000 and 1000, then calls onFinish on the
            // tick that sees 0. A value of 2500 reports 2500, 1500 and 500, then finishes at -500.
            if (time <= 0) {
                stop();
            }
        }
        if (current == null) {
            return;
        }
        if (time <= 0) {
            current.onFinish();
        } else {
            // Example: time 3725000 gives hour 1, minute 2 and second 5.0. second is a float, so
            // 2500 gives 2.5.
            current.onCount(time, time / 3600000, time % 3600000 / 60000, time % 60000 / 1000f);
        }
    }

    public synchronized void stop() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    /**
     * Clearing the listener means a tick that takes the lock after this call sees null and reports
     * nothing.
     */
    public synchronized void destory() {
        stop();
        listener = null;
    }

    public interface OnCountListener {
        void onCount(long time, long hour, long minute, float second);

        void onFinish();
    }
}
