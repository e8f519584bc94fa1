/*
 * Throttles ad requests per ad unit with a fixed window. The first check after a window has
 * expired opens a new one, and each further check inside it raises a counter until the unit is
 * blocked for exceeding the limit. Both maps are keyed by unitId and shared by all callers of the
 * single instance. The interval and limit are static. A debug listener, registered when the
 * instance is first built, tightens them while debug mode is on and puts the saved values back
 * when it goes off.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.debug.AdDebugManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告请求频率控制
 */
public class RequestIntervalLimiter {

    private static RequestIntervalLimiter instance;
    /**
     * Start of each unit's current window. It is only replaced once that window has expired, so
     * the window does not slide with each request.
     */
    ConcurrentHashMap<String,Long> lastRequestTimes = new ConcurrentHashMap<>();
    ConcurrentHashMap<String,Integer> requestCounts = new ConcurrentHashMap<>();

    /**
     * Defaults: a 60 000 ms window with up to 20 counted repeats inside it.
     */
    private static int requestIntervalMillis = 60*1000;
    private static int requestLimit = 20;

    public static ChangeQuickRedirect changeQuickRedirect;

    private RequestIntervalLimiter() {}

    public static synchronized RequestIntervalLimiter getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "c()", new Class[0], RequestIntervalLimiter.class);
        if (proxy.isSupported) {
            return (RequestIntervalLimiter) proxy.result;
        }
        if(instance == null){
            instance = new RequestIntervalLimiter();

            // Registered only once, when the single instance is created.
            AdDebugManager.getInstance().addDebug("AdSourceRequestManager", new AdDebugManager.DebugModeListener(){
                public static ChangeQuickRedirect changeQuickRedirect;
                // Values saved when debug is switched on; 0 means nothing has been saved yet.
                int savedInterval = 0;
                int savedLimit = 0;

                @Override
                public void onDebugModeChanged(boolean isDebug) {
                    if (PatchProxy.proxy(new Object[]{new Byte(isDebug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    int tempLimit;
                    if (isDebug) {
                        savedInterval = RequestIntervalLimiter.requestIntervalMillis;
                        savedLimit = RequestIntervalLimiter.requestLimit;
                        // While debugging, the window becomes 300 000 ms and the limit 5.
                        RequestIntervalLimiter.requestIntervalMillis = 300000;
                        tempLimit = 5;
                    } else {
                        // A zero saved value means debug was never switched on here, so the
                        // current setting is kept.
                        if (savedInterval != 0) {
                            RequestIntervalLimiter.requestIntervalMillis = savedInterval;
                        }
                        tempLimit = savedLimit;
                        if (tempLimit == 0) {
                            return;
                        }
                    }
                    RequestIntervalLimiter.requestLimit = tempLimit;
                }
            });
        }
        return instance;
    }

    public boolean isInRequestInterval( AdPlacement.AdUnit adUnit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adUnit}, this, changeQuickRedirect, false, "a(AdPlacement$AdUnit)", new Class[]{AdPlacement.AdUnit.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (adUnit == null) {
            return false;
        }
        if (!adUnit.isRequestIntervalLimitEnable()) {
            return false;
        }
        long lastRequestTime = 0L;
        if (lastRequestTimes.get(adUnit.unitId) != null) {
            lastRequestTime = lastRequestTimes.get(adUnit.unitId);
        }
        int requestCount = 0;
        if (requestCounts.get(adUnit.unitId) != null) {
            requestCount = requestCounts.get(adUnit.unitId);
        }
        long now = System.currentTimeMillis();
        // With no recorded start the last time is 0, so the first check for any unit opens a
        // window.
        if (now - lastRequestTime > requestIntervalMillis) {
            // a new window starts; its count of 0 is what gets compared below
            lastRequestTimes.put(adUnit.unitId, now);
            requestCount = 0;
            requestCounts.put(adUnit.unitId, 0);
        } else {
            // Every check inside the window is counted, including checks that end up blocked.
            requestCount++;
            requestCounts.put(adUnit.unitId, requestCount);
        }
        // Example with limit 20: the opening call has count 0 and the next twenty have counts 1 to
        // 20, so 21 calls pass. The 22nd and later calls return true until 60 000 ms after the
        // window start.
        return requestCount > requestLimit;
    }
}
