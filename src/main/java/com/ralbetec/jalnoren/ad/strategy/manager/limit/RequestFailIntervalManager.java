/*
 * Records when each key last had a failed ad request, in a process-wide map, and reports whether
 * an ad unit is still inside its failure back-off window. putFailTime writes a time and
 * isInFailInterval reads it back. The two methods share only the lastFailTimes map, and no entry
 * is ever removed.
 */
package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.concurrent.ConcurrentHashMap;

public class RequestFailIntervalManager {
    private static RequestFailIntervalManager instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    private RequestFailIntervalManager() {}

    public static synchronized RequestFailIntervalManager getInstance() {
        // If the Robust redirect reports isSupported, its result is returned and the body is
        // skipped; every method in this file opens the same way.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "a()", new Class[0], RequestFailIntervalManager.class);
        if (proxy.isSupported) {
            return (RequestFailIntervalManager) proxy.result;
        }
        if(instance == null){
            instance = new RequestFailIntervalManager();
        }
        return instance;
    }

    /**
     * 广告请求重试频繁去抖
     */
    ConcurrentHashMap<String,Long> lastFailTimes = new ConcurrentHashMap<>();

    /**
     * isInFailInterval looks entries up by adUnit.unitId, so only times stored under that unit id
     * count; a later put for the same key replaces the earlier one.
     */
    public void putFailTime(String key, long time) {
        if (PatchProxy.proxy(new Object[]{key, new Long(time)}, this, changeQuickRedirect, false, "a(String,long)", new Class[]{String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        lastFailTimes.put(key, time);
    }



    /**
     * true表示在失败间隔中，不能继续加载这个广告单元
     */
    public boolean isInFailInterval(AdPlacement.AdUnit adUnit) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adUnit}, this, changeQuickRedirect, false, "a(AdPlacement$AdUnit)", new Class[]{AdPlacement.AdUnit.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if(adUnit == null){
            return false;
        }
        // An interval of -1 turns the back-off off for this unit.
        long initInterval = adUnit.getRequestFailInterval();
        if (initInterval == -1) {
            return false;
        }

        long lastTime = 0L;
        if (lastFailTimes.get(adUnit.unitId) != null) {
            lastTime += lastFailTimes.get(adUnit.unitId);
        }
        // With no recorded failure the last time stays 0, so the unit is not blocked. Example: a
        // failure at 1000 with an interval of 5000 blocks checks up to and including 6000.
        return (lastTime + initInterval) >= System.currentTimeMillis();
    }

}
