/*
 * Banner that loads on the main thread in a timed loop. startLogic schedules loadAd, and the
 * subclass reports back through loadAdSuccess or loadAdFail. Failures retry after 30 seconds; with
 * repeat set, successes also reload after 30 seconds. running, paused and repeat decide whether a
 * next load is queued, and pause or detach removes the pending one.
 */
package com.jalnoren.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalnoren.utils.BBLogUtil;

/**
 * 可重试的 Banner: startLogic 开始加载; 失败后定时重试, repeat 时成功后也定时刷新; 暂停时停止
 */
public class BaseRetryBanner extends BaseBaseBanner {
    /**
     * 30 000 ms between scheduled loads.
     */
    private static final long RETRY_INTERVAL = 30 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable, so removeCallbacks(loadTask) cancels whatever load is pending and keeps
     * at most one queued.
     */
    private final Runnable loadTask = this::loadAd;
    private boolean repeat;
    private boolean running;
    private boolean paused;

    public BaseRetryBanner(Context context) {
        super(context);
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * @param loadNow true 立即加载, 否则等一个间隔
     */
    public void startLogic(boolean loadNow) {
        running = true;
        // Clears any pending load so a second startLogic does not queue a duplicate.
        handler.removeCallbacks(loadTask);
        if (loadNow) {
            handler.post(loadTask);
        } else {
            handler.postDelayed(loadTask, RETRY_INTERVAL);
        }
    }

    /**
     * 停止加载循环
     */
    public void clearLoader() {
        running = false;
        handler.removeCallbacks(loadTask);
    }

    /**
     * Only logs here; subclasses load the ad and must call loadAdSuccess or loadAdFail to keep the
     * loop going.
     */
    public void loadAd() {
        BBLogUtil.ad(getClass().getSimpleName() + " loadAd");
    }

    public void loadAdSuccess() {
        setAdIsLoaded();
        // Without repeat, the first success ends the loop, so the check below never reschedules.
        if (!repeat) {
            running = false;
        }
        if (running && repeat && !paused) {
            handler.removeCallbacks(loadTask);
            handler.postDelayed(loadTask, RETRY_INTERVAL);
        }
    }

    public void loadAdFail(String msg) {
        BBLogUtil.ad(getClass().getSimpleName() + " loadAdFail " + msg);
        // A failure while stopped or paused queues nothing; onResume restarts a running loop.
        if (running && !paused) {
            handler.removeCallbacks(loadTask);
            handler.postDelayed(loadTask, RETRY_INTERVAL);
        }
    }

    @Override
    public void onPause() {
        paused = true;
        handler.removeCallbacks(loadTask);
    }

    @Override
    public void onResume() {
        paused = false;
        // Resumes with a full 30-second wait rather than loading at once, and only if no load is
        // already queued.
        if (running && !handler.hasCallbacks(loadTask)) {
            handler.postDelayed(loadTask, RETRY_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops the loop so no load is posted for a view that is off screen.
        clearLoader();
        super.onDetachedFromWindow();
    }
}
