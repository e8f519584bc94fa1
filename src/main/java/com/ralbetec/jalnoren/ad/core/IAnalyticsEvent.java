/*
 * Contract for reporting ad analytics per AdParam.Base, covering load, fill with cost time, fail,
 * show, click and close, plus waterfall requests by scene.
 */
package com.ralbetec.jalnoren.ad.core;

public interface IAnalyticsEvent {

    /**
     * Values for the failType argument of fail.
     */
    int FAIL_TYPE_AD_FAIL = 0;
    int FAIL_TYPE_HIERARCHY_TIMEOUT = 1;
    int FAIL_TYPE_DESTROY = 2;



    void load(AdParam.Base adParam);

    void renderFail(AdParam.Base adParam, String msg);

    void fill(AdParam.Base adParam, long costTime);

    void fail(AdParam.Base adParam, int failType, String msg, long costTime);

    void show(AdParam.Base adParam);

    void click(AdParam.Base adParam);

    void clickDuplicateRemove(AdParam.Base adParam);

    void interstitialClose(AdParam.Base adParam);

    void splashSkip(AdParam.Base adParam);

    void rewordVideoComplete(AdParam.Base adParam);

    void waterFallRequest(String scene);

    void requstShow(AdParam.Base adParam);

    String convertIdToString(String mediaAppId);
}
