/*
 * Supports a test mode in two ways. It keeps listeners, keyed by a reference string, that are told
 * when debug mode is switched, and it fakes ad loads by replaying the success flag and delay
 * configured on an ad unit. Debug mode changes reach the listeners only when the ad config reports
 * test mode.
 */
package com.ralbetec.jalnoren.ad.strategy.debug;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.strategy.base.MediationAdRequest;
import com.ralbetec.jalnoren.ad.strategy.request.AdErrorFactory;

import java.util.HashMap;
import java.util.Map;

public class AdDebugManager {

    /**
     * A plain HashMap holds one listener per reference; a later addDebug with the same reference
     * replaces the earlier listener.
     */
    private HashMap<String, DebugModeListener> mDebugMap;

    private static AdDebugManager sIntance;

    private AdDebugManager() {
        mDebugMap = new HashMap<>();
    }

    public static synchronized AdDebugManager getInstance() {
        if (sIntance == null) {
            sIntance = new AdDebugManager();

        }
        return sIntance;
    }


    public void addDebug(String reference, DebugModeListener listener) {
        mDebugMap.put(reference, listener);
    }


    // Simulates the unit's configured result after its configured request time.
    public void loadAd(final Context context, final AdParam.Base base, final AdPlacement.AdUnit adUnit, final MediationAdRequest.LoadCallback callback) {
        final boolean success = adUnit.isSuccessForResult();
        long cost = adUnit.getRequestCostTime();
        // The callback runs on the UI thread after the unit's configured cost delay. A failure is
        // reported with error code "701" and empty messages.
        ThreadHelper.postUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(base);
                } else {
                    callback.onFail(AdErrorFactory.createError("701", "", ""));
                }
            }
        }, cost);

    }

    public void setDebugMode(boolean isDebugMode) {
        // Outside test mode the call is ignored, so listeners are not told of the change.
        if (JalnoRenAd.getInstance().getAdConfig().isTestMode()) {
            for (Map.Entry<String, DebugModeListener> entry : mDebugMap.entrySet()) {
                entry.getValue().onDebugModeChanged(isDebugMode);
            }
        }
    }


    public interface DebugModeListener {

        void onDebugModeChanged(boolean isDebugMode);
    }
}
