/*
 * Delivers at most one outcome per instance for a splash load. Whichever of onAdFail, onAdLoad or
 * the countdown timer first wins claimReturn calls its abstract method, and the others are
 * ignored. The timeout is posted to the UI thread with the request id that was last set.
 */
package com.ralbetec.jalnoren.ad.strategy.splash;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;

import java.util.Timer;
import java.util.TimerTask;

public abstract class SplashLoadCallback {

    /**
     * Written from the Timer thread and the calling thread; checked and set only through claimReturn.
     */
    boolean mHasReturn = false;
    String mRequestId;
    Timer mTimer;
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (claimReturn()) {
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onTimeout(mRequestId);
                    }
                });
            }
        }
    };

    public abstract void onFail(AdError error);

    public abstract void onLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, AdNativeBean... beans);

    public abstract void onTimeout(String requestId);

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    /**
     * The delay is in milliseconds; a TimerTask can be scheduled only once, so this is called at
     * most once per instance.
     */
    public void startCountDown(int duration) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(mTimerTask, duration);
    }

    public void onAdFail(AdError adError) {
        // Cancelling stops a pending timeout; claimReturn still guards the case where the timer
        // has already fired.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (claimReturn()) {
            onFail(adError);
        }
    }

    public void onAdLoad(AdParam.Base param, AdPlacement.AdUnit adUnit, AdNativeBean... beans) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (claimReturn()) {
            onLoad(param, adUnit, beans);
        }
    }

    /**
     * Synchronized so that the timer thread and the calling thread cannot both see mHasReturn as
     * false.
     */
    private synchronized boolean claimReturn() {
        if (mHasReturn) {
            return false;
        }
        mHasReturn = true;
        return true;
    }
}
