/*
 * Runs one-time SDK setup through a synchronized static method. It runs core init with the config,
 * then sets debug mode from the config, then creates the analytics singleton, then cleans stored
 * limit data.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.strategy.analytics.AnalyticsManager;
import com.ralbetec.jalnoren.ad.strategy.debug.AdDebugManager;
import com.ralbetec.jalnoren.ad.strategy.manager.limit.AdLimitManager;

/**
 * 初始化类
 */
public class BaybusAdStrategy {

    /**
     * 初始化广告sdk
     */
    public static synchronized void init(Context context, AdConfig config) {
        // Any exception is printed and any Error is caught, so init never throws to the caller. A
        // failing step also skips every step after it.
        try {
            JalnoRenAd.getInstance().init(context, config);
            AdDebugManager.getInstance().setDebugMode(config.isDebug());
            AnalyticsManager.getInstance();
            // Uses the application context, so the limit manager is not tied to an activity passed
            // in as context.
            AdLimitManager.getInstance(context.getApplicationContext()).cleanUseLessData();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {

        }
    }

}
