/*
 * Picks one analytics sink when the singleton is first built, then wraps the SDK's global ad
 * listener so that lifecycle callbacks reach both the listener that was installed before and the
 * chosen sink. The sink is chosen in priority order: an analytics event object already supplied
 * through JalnoRenAd, then a recorder wrapped in AdEventReporter, then a no-op implementation. The
 * last two are also written back into the ad config. The wrapping happens in the private
 * constructor, so it runs on the first getInstance call, and only callbacks made after that point
 * are recorded.
 */
package com.ralbetec.jalnoren.ad.strategy.analytics;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEvent;

public class AnalyticsManager {

    private static AnalyticsManager instance;

    /**
     * Lazy creation under the class lock means the constructor, and with it the listener wrapping,
     * runs once even when several threads ask at the same time.
     */
    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    private IAnalyticsEvent analytics;

    private AnalyticsManager() {
        if (JalnoRenAd.getInstance().getAnalyticsEvent() != null) {
            //1：分析接管 以接入方为准
            analytics = JalnoRenAd.getInstance().getAnalyticsEvent();

        } else if (JalnoRenAd.getInstance().getAnalyticsEventRecorder() != null) {
            //2：接入事件dispatch通知   返回给接入方为准
            analytics = new AdEventReporter(JalnoRenAd.getInstance().getAnalyticsEventRecorder());
            JalnoRenAd.getInstance().getAdConfig().setAnalyticsEvent(analytics);
        } else {
            //3：不做任何action
            analytics = new NoOpAnalyticsEvent();
            JalnoRenAd.getInstance().getAdConfig().setAnalyticsEvent(analytics);
        }

        // The listener present before wrapping is captured so that each callback can still forward
        // to it. It may be null, and each callback checks for that before forwarding.
        final IAdListener.AllAdListener originalListener = JalnoRenAd.getInstance().getAdConfig().getAllAdListener();
        JalnoRenAd.getInstance().getAdConfig().setAllAdListener(new IAdListener.AllAdListener() {
            @Override
            public void onClick(AdParam.Base base) {
                if (originalListener != null) {
                    originalListener.onClick(base);
                }
                // After the original listener has run, each click is sent to the sink twice: once
                // through click and once through clickDuplicateRemove.
                analytics.click(base);
                analytics.clickDuplicateRemove(base);
            }

            @Override
            public void onFail(AdParam.Base base, int errCode, String errMsg) {
                 // Failures are only forwarded; nothing is sent to analytics here.
                 if(originalListener!=null){
                     originalListener.onFail(base, errCode, errMsg);
                 }
            }

            @Override
            public void onLoad(AdParam.Base base, long cost) {
                // Loads are only forwarded as well; the cost value does not reach analytics from
                // this listener.
                if(originalListener!=null){
                    originalListener.onLoad(base, cost);
                }
            }


            @Override
            public void onRenderFail(AdParam.Base base, int platformErrCode, String platformMsg) {
                if(originalListener!=null){
                    originalListener.onRenderFail(base, platformErrCode, platformMsg);
                }
                // Render failures are recorded in analytics with just the platform message; the
                // code is not used there.
                analytics.renderFail(base, platformMsg);
            }

            @Override
            public void onRequest(AdParam.Base base) {
                if(originalListener!=null){
                    originalListener.onRequest(base);
                }
                // A request is recorded in analytics as a load event.
                analytics.load(base);
            }

            @Override
            public void onShow(AdParam.Base base) {
                if(originalListener!=null){
                    originalListener.onShow(base);
                }

                analytics.show(base);
            }
        });
    }


    /**
     * Returns the sink chosen in the constructor.
     */
    public  IAnalyticsEvent getAnalytics() {
        return analytics;
    }
}
