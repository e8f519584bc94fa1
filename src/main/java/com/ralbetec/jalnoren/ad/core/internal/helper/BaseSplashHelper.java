/*
 * Abstract contract for splash ad helpers, with a guard so only one callback runs per load. The
 * base load(AdParam.Base) clears mHasCallback, and the first call to runWhenHasNotCallback sets
 * it, so later runnables are dropped until load runs again. Subclasses that override load must
 * call super.load to reset the guard.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;

public abstract class BaseSplashHelper extends BaseHelper {
    public BaseSplashHelper(Context context) {
        super(context);
    }

    public abstract void load(Context context, AdParam.Splash adParam,
                              IAdListener.SplashListener listener);

    public abstract boolean isLoaded();

    public abstract boolean show(Activity activity, ViewGroup parent);

    /**
     * Marked volatile so that a reset made in load is seen by callbacks arriving on other threads.
     */
    private volatile boolean mHasCallback = false;

    @Override
    public void load(AdParam.Base adParam) {
        mHasCallback = false;
    }

    // Runs the given callback only the first time after a load.
    public void runWhenHasNotCallback(Runnable runnable) {
        if (!mHasCallback) {
            // The flag is set before the runnable runs, so a null runnable, or one that throws,
            // still uses up the single slot for this load.
            mHasCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
