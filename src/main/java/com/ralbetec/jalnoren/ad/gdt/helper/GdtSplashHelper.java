/*
 * Wraps the SDK's splash ad in two modes: when the param asks to show after loading, the ad goes
 * into the param's container as soon as it loads; otherwise load only fetches and a later show
 * call places it in the caller's container. SDK events are passed to the base helper's callbacks.
 * Close is reported in one of two ways: onADDismissed reports it only if the ad wasn't clicked,
 * while after a click a lifecycle callback on the Application reports it when the watched activity
 * resumes. destroy drops the ad and unregisters that callback.
 */
package com.ralbetec.jalnoren.ad.gdt.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseOrginSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;

import java.lang.ref.WeakReference;

/**
 * 广点通开屏广告实现
 *
 */
public class GdtSplashHelper extends BaseOrginSplashHelper {
    private SplashAD splashAD;
    /**
     * True between the load callback and the next showInContainer.
     */
    private boolean splashLoaded;

    private WeakReference<Activity> activityRef;
    /**
     * Volatile because the SDK click callback writes it and the lifecycle resume reads it; true
     * means no click since the watched activity last resumed.
     */
    private volatile boolean notClicked = true;
    /**
     * Built once per helper and reused, so the activity, splash param and listener from the first
     * listenActivityResume call stay the ones captured, even on later loads.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;

    public GdtSplashHelper(Context context) {
        super(context);
    }

    private void showInContainer(ViewGroup container) {
        // Old children are removed before the splash goes in; clearing splashLoaded afterwards
        // makes isLoaded false, so show cannot place the same fetched ad again.
        container.removeAllViews();
        splashAD.showAd(container);
        splashLoaded = false;
    }

    public Activity getActivity() {
        // Falls back to the current activity from UIUtil when none was kept or the weak reference
        // was cleared.
        if (activityRef == null || activityRef.get() == null) {
            return UIUtil.getCurrentActivity();
        }
        return activityRef.get();
    }

    public void listenActivityResume(Activity activity, AdParam.Splash splash, IAdListener.SplashListener splashListener) {
        if (lifecycleCallbacks == null) {
            final WeakReference<Activity> ref = new WeakReference<>(activity);
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Ignores resumes once the watched activity has been collected.
                    if (activity == null || ref == null || ref.get() == null) {
                        return;
                    }
                    // Only the watched activity counts: when it resumes after a click, dismiss
                    // skipped close, so close is reported here once, and the flag is reset for the
                    // next ad.
                    if (activity.equals(ref.get())) {
                        if (!notClicked) {
                            callbackSplashClose(splash, splashListener);
                        }
                        notClicked = true;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };
        }
        if (activity == null || activity.getApplication() == null) {
            return;
        }
        // Unregistering first keeps repeated loads from registering the same callback twice, which
        // would report close twice.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (splashAD != null) {
            splashAD = null;
        }
        // getActivity may return a different activity from the one first watched; the callback is
        // removed from that activity's Application.
        Activity activity = getActivity();
        if (activity != null && lifecycleCallbacks != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @Override
    public boolean isLoaded() {
        return splashAD != null && splashLoaded;
    }

    @Override
    public void load(Context context, AdParam.Splash splash, IAdListener.SplashListener splashListener) {
        super.load(splash);
        // Cleared first so isLoaded stays false while a new fetch is pending.
        splashLoaded = false;
        // Only an Activity context replaces the kept reference; otherwise the earlier one or the
        // current activity is used.
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
        String codeId = splash.getAdUnitId();
        int fetchDelay = splash.getTimeOut();
        final ViewGroup container = splash.getContainer();
        // Show-after-load also needs a container and fails with 50000; fetch-only mode needs just
        // the unit id and fails with 50001.
        if (splash.isShowAfterLoaded()) {
            if (codeId == null || container == null) {
                callbackRequestFail(splash, splashListener, 50000, CoreErrorCode.getErrorMessage(50000));
                return;
            }
        } else {
            if (codeId == null) {
                callbackRequestFail(splash, splashListener, 50001, CoreErrorCode.getErrorMessage(50001));
                return;
            }
        }
        callbackRequest(splash, splashListener);
        splashAD = new SplashAD(context, codeId, new SplashADListener() {
            @Override
            public void onADLoaded(long l) {
                // The load callback runs before splashLoaded is set, so isLoaded reads false
                // inside the listener's load handler.
                callbackSplashLoad(splash, splashListener);
                splashLoaded = true;
                if (splash.isShowAfterLoaded()) {
                    showInContainer(container);
                }
            }

            @Override
            public void onADDismissed() {
                // After a click, close is left to the resume listener.
                if (notClicked) {
                    callbackSplashClose(splash, splashListener);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                callbackRequestFail(splash, splashListener, adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                callbackSplashShow(splash, splashListener);
            }

            @Override
            public void onADClicked() {
                notClicked = false;
                callbackSplashClick(splash, splashListener);
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADExposure() {
            }
        }, fetchDelay);

        // Registered before fetching, so the callback is in place before any click can happen.
        listenActivityResume(getActivity(), splash, splashListener);
        // Fetches without showing; in both modes the ad is displayed through showInContainer.
        splashAD.fetchAdOnly();
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        if (activity == null || container == null) {
            return false;
        }
        // A second call after a successful show returns false, because showInContainer cleared
        // splashLoaded.
        boolean isSuccess = isLoaded();
        if (!isSuccess) {
            return false;
        }
        showInContainer(container);
        return true;
    }
}
