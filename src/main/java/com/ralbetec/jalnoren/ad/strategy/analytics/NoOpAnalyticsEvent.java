/*
 * Implements each analytics callback with an empty body, so AnalyticsManager can forward events
 * without checks when no analytics handler or recorder is configured.
 */
package com.ralbetec.jalnoren.ad.strategy.analytics;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEvent;

/**
 * 忽略所有事件的统计实现
 */
public class NoOpAnalyticsEvent implements IAnalyticsEvent {
    @Override
    public String convertIdToString(String adUnitId) {
        return null;
    }

    /**
     * The event methods below ignore all of their arguments, including null ones, and return
     * immediately.
     */
    @Override
    public void requstShow(AdParam.Base data) {

    }

    @Override
    public void click(AdParam.Base data) {

    }

    @Override
    public void clickDuplicateRemove(AdParam.Base data) {

    }

    @Override
    public void rewordVideoComplete(AdParam.Base data) {

    }

    @Override
    public void splashSkip(AdParam.Base data) {

    }

    @Override
    public void interstitialClose(AdParam.Base data) {

    }

    @Override
    public void renderFail(AdParam.Base data, String errorMsg) {

    }

    @Override
    public void waterFallRequest(String adUnitId) {

    }

    @Override
    public void load(AdParam.Base data) {

    }

    @Override
    public void fill(AdParam.Base data,long costTime) {

    }

    @Override
    public void show(AdParam.Base data) {

    }

    @Override
    public void fail(AdParam.Base data, int errorCode, String errorMsg, long costTime) {

    }
}
