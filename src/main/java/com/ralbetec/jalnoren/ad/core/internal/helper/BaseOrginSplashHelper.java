/*
 * Adds a countdown skip view to splash helpers and passes lifecycle events on to it. addSkipView
 * creates a new CountDownManager and attaches it to the ad container, passing this helper along.
 * resume, pause and destroy act only while a manager exists. destroy releases the manager and
 * clears the field, so later lifecycle calls do nothing until addSkipView runs again.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.skipview.CountDownManager;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

public abstract class BaseOrginSplashHelper extends BaseSplashHelper {
    public BaseOrginSplashHelper(Context context) {
        super(context);
    }

    /**
     * Stays null until addSkipView is called, and becomes null again after destroy.
     */
    private CountDownManager mCountDownManager;

    public void addSkipView(ViewGroup adContainer, AdParam.Splash adParam,
                            IAdListener.SplashListener listener) {
        mCountDownManager = new CountDownManager();
        // Passing this helper lets the manager refer back to the splash it counts down for.
        mCountDownManager.addSkipViewForOrginSplash(adContainer, adParam, this, listener);
    }

    @Override
    public void resume() {
        if (mCountDownManager != null) {
            LogUtil.i("BaseOrginSplashHelper resume");
            mCountDownManager.resume();
        }
    }

    @Override
    public void pause() {
        if (mCountDownManager != null) {
            LogUtil.i("BaseOrginSplashHelper pause");
            mCountDownManager.pause();
        }
    }

    @Override
    public void destroy() {
        if (mCountDownManager != null) {
            LogUtil.i("BaseOrginSplashHelper destroy");
            mCountDownManager.destroy();
            // Clearing the field keeps a second destroy, or a later pause or resume, from reaching
            // a manager that has already been destroyed.
            mCountDownManager = null;
        }
    }
}
