/*
 * Runs the countdown on a main-looper Handler. Each tick subtracts the time actually elapsed since
 * it was scheduled. pause stores the remaining time so resume continues from it, and mState
 * decides which calls take effect. Uptime does not advance in deep sleep, so time asleep is not
 * counted.
 */
package com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 可暂停/恢复的倒计时，回调在主线程。开始时先回调一次onTick(总时长)，之后每interval回调一次，结束回调onFinish。
 */
public class CountDownTimerSupport {
    private static final int STATE_IDLE = 0;
    private static final int STATE_START = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_FINISH = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mMillisInFuture;
    private final long mInterval;
    private long mMillisUntilFinished;
    private long mTickStartAt;
    private int mState = STATE_IDLE;
    private OnCountDownTimerListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Measures elapsed uptime instead of assuming a full interval passed, so late ticks
            // still count down by the real delay.
            mMillisUntilFinished -= SystemClock.uptimeMillis() - mTickStartAt;
            if (mMillisUntilFinished <= 0) {
                mMillisUntilFinished = 0;
                mState = STATE_FINISH;
                if (mListener != null) {
                    mListener.onFinish();
                }
                return;
            }
            if (mListener != null) {
                mListener.onTick(mMillisUntilFinished);
            }
            schedule();
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mInterval = countDownInterval;
        mMillisUntilFinished = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    private void schedule() {
        mTickStartAt = SystemClock.uptimeMillis();
        // The last wait shrinks to what remains: 5000ms total with a 3000ms interval ticks at 5000
        // and about 2000, then finishes about 2000ms later.
        mHandler.postDelayed(mTick, Math.min(mInterval, mMillisUntilFinished));
    }

    public void start() {
        // A running timer ignores start; from idle, paused or finished it restarts at the full
        // duration.
        if (mState == STATE_START) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        mMillisUntilFinished = mMillisInFuture;
        mState = STATE_START;
        if (mListener != null) {
            mListener.onTick(mMillisUntilFinished);
        }
        schedule();
    }

    public void pause() {
        if (mState != STATE_START) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        // Keeps the unelapsed part; resume then waits a full interval or the remainder, whichever
        // is shorter.
        mMillisUntilFinished -= SystemClock.uptimeMillis() - mTickStartAt;
        mState = STATE_PAUSE;
    }

    public void resume() {
        if (mState != STATE_PAUSE) {
            return;
        }
        mState = STATE_START;
        schedule();
    }

    public void stop() {
        // onCancel fires only if the timer was running or paused; stopping an idle or finished
        // timer is silent.
        boolean running = mState == STATE_START || mState == STATE_PAUSE;
        mHandler.removeCallbacks(mTick);
        mState = STATE_IDLE;
        if (running && mListener != null) {
            mListener.onCancel();
        }
    }

    public boolean isStart() {
        return mState == STATE_START;
    }

    public boolean isPause() {
        return mState == STATE_PAUSE;
    }
}
