/*
 * Splash variant of the native view that, after the normal rendering, adds a skip control with a
 * countdown run by a CountDownManager, using the timeout that the subclass returns from
 * getTimeOut. Destroy, pause and resume are forwarded to that manager when it exists.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/**
 * splash的基类
 */

public abstract class BaseSplashNativeView extends BaseNativeView {

    /**
     * Created by addSkipView and cleared by destroyNative; while it is null, pause and resume do
     * nothing.
     */
    private CountDownManager mCountDownManager;

    public abstract int getTimeOut();

    public void addSkipView(AdParam.Native param, int timeOut, ViewGroup adContainer, ISplashNativeViewListener splashViewListener) {
        // Each call makes a new manager for the given container, param, timeout and listener.
        mCountDownManager = new CountDownManager();
        mCountDownManager.addSkipViewForNativeSplash(adContainer, param, timeOut, splashViewListener);
    }

    @Override
    public void showNative(AdParam.Native adParam, AdNativeBean adNativeBean, ViewGroup adContainer, IBaseNativeViewListener listener) {
        super.showNative(adParam, adNativeBean, adContainer, listener);

        // The listener must implement ISplashNativeViewListener, or this cast throws; the skip
        // view is added even when the superclass rendered nothing because the bean was null.
        ISplashNativeViewListener splashViewListener = (ISplashNativeViewListener) listener;

        addSkipView(adParam, getTimeOut(), adContainer, splashViewListener);
    }

    @Override
    public void destroyNative() {
        super.destroyNative();
        if (mCountDownManager != null) {
            LogUtil.i("BaseSplashNativeView destroy");
            mCountDownManager.destroy();
            // Cleared so that later pause, resume or destroy calls become no-ops.
            mCountDownManager = null;
        }
    }

    @Override
    public void pause() {
        if (mCountDownManager != null) {
            LogUtil.i("BaseSplashNativeView pause");
            mCountDownManager.pause();
        }
    }

    @Override
    public void resume() {
        if (mCountDownManager != null) {
            LogUtil.i("BaseSplashNativeView resume");
            mCountDownManager.resume();
        }
    }
}
