/*
 * Adds a skip countdown to a splash express ad container and forwards lifecycle calls to the
 * CountDownManager that runs it. showNativeExpress creates the manager, and pause, resume and
 * destroy act on it only after that; before showing, each is a no-op because of its null check.
 * destroy also clears the reference, so later pause or resume calls do nothing.
 */
package com.ralbetec.jalnoren.ad.core.internal.hybrid;

import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IBaseNativeExpressView;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.ISplashNativeViewListener;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * <p>开屏模板的跳过倒计时配置项</p>
 */
public class SplashNativeExpressView implements IBaseNativeExpressView {

    private CountDownManager mCountDownManager;
    /**
     * Countdown length handed unchanged to the manager, which defines its unit.
     */
    private int mTimeOut;

    public SplashNativeExpressView(int timeOut) {
        mTimeOut = timeOut;
    }


    @Override
    public void showNativeExpress(AdParam.NativeExpress nativeExpressParam, ViewGroup adContainer, IBaseNativeViewListener listener) {
        // The listener is cast to the splash-specific type, so any other IBaseNativeViewListener
        // implementation throws ClassCastException here.
        addSkipView(nativeExpressParam, adContainer, (ISplashNativeViewListener) listener);
    }


    private void addSkipView(AdParam.NativeExpress nativeExpressParam, ViewGroup adContainer, ISplashNativeViewListener listener) {
        // Each call creates a new manager and overwrites the field, so pause, resume and destroy
        // reach only the most recent one.
        mCountDownManager = new CountDownManager();
        mCountDownManager.addSkipViewForNativeSplash(adContainer, nativeExpressParam, mTimeOut, listener);
    }

    public void destroy() {
        if (mCountDownManager != null) {
            LogUtil.i("SplashNativeExpressView destroy");
            mCountDownManager.destroy();
            mCountDownManager = null;
        }
    }

    public void pause() {
        if (mCountDownManager != null) {
            LogUtil.i("SplashNativeExpressView pause");
            mCountDownManager.pause();
        }
    }

    public void resume() {
        if (mCountDownManager != null) {
            LogUtil.i("SplashNativeExpressView resume");
            mCountDownManager.resume();
        }
    }
}
