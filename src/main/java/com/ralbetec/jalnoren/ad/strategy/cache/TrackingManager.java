/*
 * Keeps one TrackingManager for the process, created lazily on the first getInstance call while
 * holding the class lock. Tracking events pass through trackWithDelay; track is the form with no
 * delay and passes -1.
 */
package com.ralbetec.jalnoren.ad.strategy.cache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackingInfo;

/**
 * @desc 广告上报事件统一管理类
 */
public class TrackingManager
{
    private static TrackingManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TrackingManager(Context context) {
        context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized TrackingManager getInstance(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "a(Context)", new Class[]{Context.class}, TrackingManager.class);
        if (proxy.isSupported) {
            return (TrackingManager) proxy.result;
        } else {
            if (instance == null) {
                instance = new TrackingManager(context);
            }

            return instance;
        }
    }

    public synchronized void track(int eventType, AdTrackingInfo trackingInfo) {
        if (!PatchProxy.proxy(new Object[]{eventType, trackingInfo}, this, changeQuickRedirect, false, "a(int,AdTrackingInfo)", new Class[]{Integer.TYPE, AdTrackingInfo.class}, Void.TYPE).isSupported) {
            // A delay of -1 takes the delay <= 0 path in trackWithDelay.
            this.trackWithDelay(eventType, trackingInfo, -1);
        }
    }

    public synchronized void trackWithDelay(final int eventType, AdTrackingInfo trackingInfo, long delay) {
        if (!PatchProxy.proxy(new Object[]{eventType, trackingInfo, delay}, this, changeQuickRedirect, false, "a(int,AdTrackingInfo,long)", new Class[]{Integer.TYPE, AdTrackingInfo.class, Long.TYPE}, Void.TYPE).isSupported) {
            if (trackingInfo != null) {
                if (delay <= 0) {
                    System.currentTimeMillis();
                }

            }
        }
    }
}
