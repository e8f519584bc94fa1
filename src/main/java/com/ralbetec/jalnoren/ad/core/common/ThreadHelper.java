/*
 * Static helpers that post Runnables to the Android main thread or to a shared cached thread pool,
 * either at once or after a delay. init must run first, because it creates the main-looper
 * Handler, the pool and the Timer together. Until then, every post and remove call does nothing
 * without any error.
 */
package com.ralbetec.jalnoren.ad.core.common;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
    private static volatile Handler mHandler;
    private static ExecutorService mTask;
    private static Timer mTimer;

    public static void init() {
        // Only mHandler is tested, but all three are created together, so later init calls leave
        // the existing handler, pool and timer in place.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
            mTask = Executors.newCachedThreadPool();
            mTimer = new Timer();
        }
    }

    public static void postUiThread(Runnable task) {
        if (mHandler != null) {
            mHandler.post(task);
        }
    }

    public static void postUiThread(Runnable task, long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(task, delayMillis);
        }
    }

    public static void postWorkThread(Runnable task) {
        if (mTask != null) {
            mTask.execute(task);
        }
    }

    /**
     * A non-null mTask means init has run, so mTimer is also set. The single Timer thread waits
     * out each delay in turn.
     */
    public static void postWorkThread(final Runnable run, long delayMillis) {
        if (mTask != null) {
            // The timer only waits out the delay; the work itself runs on the pool.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTask.execute(run);
                }
            }, delayMillis);
        }
    }

    /**
     * This only cancels main-thread posts still pending in the Handler. Tasks scheduled through
     * the Timer cannot be cancelled from here.
     */
    public static void removeUiThread(Runnable task) {
        if (mHandler != null && task != null) {
            mHandler.removeCallbacks(task);
        }
    }
}
