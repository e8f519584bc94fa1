/*
 * Adds a skip button to a splash container and drives its countdown. The native splash path
 * reports skip and time-over to an ISplashNativeViewListener. The platform path reports through a
 * BaseHelper, and does nothing unless the param asks for a custom skip view. Both paths share one
 * timer and one seconds field, so a new countdown stops the previous one, and pause, resume and
 * destroy act on whichever timer is current. The skip view comes from the param or falls back to
 * SplashSkipView. It stays hidden while the remaining whole seconds still equal the full timeout.
 */
package com.ralbetec.jalnoren.ad.core.internal.skipview;

import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseSplashSkipView;
import com.ralbetec.jalnoren.ad.core.ISplashNativeViewListener;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer.CountDownTimerSupport;
import com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer.OnCountDownTimerListener;

public class CountDownManager {

    /**
     * At most one timer is held. Each start stops the old one before replacing it.
     */
    private CountDownTimerSupport mTimer;
    /**
     * Whole seconds left at the latest tick. Pause and resume do nothing when it is 0.
     */
    private int mSecond;

    /**
     * Platform-path countdown. On finish it calls the helper's time-over callback and then its
     * close callback, in that order.
     */
    private void startCountDownTimer(final ViewGroup container, final AdParam.Splash param, final BaseHelper baseHelper,
                                     final IAdListener.SplashListener listener, final IBaseSplashSkipView customSkipView,
                                     final View skipView) {
        if (mTimer != null) {
            mTimer.stop();
        }
        mTimer = new CountDownTimerSupport(param.getTimeOut(), 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                mSecond = (int) (millisUntilFinished / 1000);
                // With a 5000 ms timeout, a tick at 4300 ms gives 4, which is not 5, so the view
                // appears showing 4. A tick still at 5000 ms gives 5 and is ignored.
                if (mSecond != param.getTimeOut() / 1000) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            customSkipView.handleCountdown(mSecond);
                            if (skipView != null) {
                                skipView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Unlike onTick, these view updates run directly without posting. Turning off
                // clicks on the skip view stops a late tap from firing skip after time-over.
                customSkipView.handleCountdown(0);
                if (skipView != null) {
                    skipView.setClickable(false);
                }
                if (container != null) {
                    container.setClickable(false);
                }

                baseHelper.callbackSplashTimeOver(param, listener);
                baseHelper.callbackSplashClose(param, listener);
            }

            @Override
            public void onCancel() {

            }
        });
        mTimer.start();
    }

    /**
     * Native path. timeOut is in milliseconds with one tick per 1000 ms, and the skip view is also
     * stored on the param.
     */
    public void addSkipViewForNativeSplash(final ViewGroup container, AdParam.Base param, final int timeOut,
                                           final ISplashNativeViewListener listener) {
        IBaseSplashSkipView customSkipView;
        if (param != null && param.getSplashSkipView() != null) {
            customSkipView = param.getSplashSkipView();
        } else {
            customSkipView = new SplashSkipView();
        }
        final View skipView = customSkipView.getSkipView(container.getContext());
        param.setSkipView(skipView);
        skipView.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams lp = customSkipView.getLayoutParams(container);
        // A null from the skip view means it has no preferred layout, so UIUtil supplies a default
        // from the container. SplashSkipView always returns null.
        if (lp == null) {
            lp = UIUtil.getLayoutParams(container);
        }
        container.addView(skipView, lp);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown so it does not keep running after the user skips.
                if (mTimer != null) {
                    mTimer.stop();
                }
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
        if (mTimer != null) {
            mTimer.stop();
        }
        mTimer = new CountDownTimerSupport(timeOut, 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                mSecond = (int) (millisUntilFinished / 1000);
                if (mSecond != timeOut / 1000) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            customSkipView.handleCountdown(mSecond);
                            if (skipView != null) {
                                skipView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                customSkipView.handleCountdown(0);
                if (skipView != null) {
                    skipView.setClickable(false);
                }
                if (container != null) {
                    container.setClickable(false);
                }
                // Only time-over is reported here. Unlike the platform path, no close callback
                // follows.
                if (listener != null) {
                    listener.onTimeOver();
                }
            }

            @Override
            public void onCancel() {

            }
        });
        mTimer.start();
    }

    public void addSkipViewForOrginSplash(final ViewGroup container, final AdParam.Splash param, final BaseHelper baseHelper,
                                          final IAdListener.SplashListener listener) {
        // When no custom skip view is requested, nothing is added and no countdown starts on this
        // path.
        if (!param.isCustomSkipView()) {
            return;
        }
        IBaseSplashSkipView customSkipView;
        if (param != null && param.getSplashSkipView() != null) {
            customSkipView = param.getSplashSkipView();
        } else {
            customSkipView = new SplashSkipView();
        }
        final View skipView = customSkipView.getSkipView(container.getContext());
        skipView.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams lp = customSkipView.getLayoutParams(container);
        if (lp == null) {
            lp = UIUtil.getLayoutParams(container);
        }
        container.addView(skipView, lp);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimer != null) {
                    mTimer.stop();
                }
                // Skip is sent before close, in the same order as time-over then close on timeout.
                baseHelper.callbackSplashSkip(param, listener);
                baseHelper.callbackSplashClose(param, listener);
            }
        });
        startCountDownTimer(container, param, baseHelper, listener, customSkipView, skipView);
    }

    public void destroy() {
        // Clearing the field makes later pause and resume calls do nothing until a new countdown
        // starts.
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
    }

    public void pause() {
        // A countdown that has reached 0 is not paused.
        if (mTimer != null && mTimer.isStart() && mSecond != 0) {
            mTimer.pause();
        }
    }

    public void resume() {
        // Resumes only a timer that was paused before reaching 0.
        if (mSecond != 0 && mTimer != null && mTimer.isPause()) {
            mTimer.resume();
        }
    }
}
