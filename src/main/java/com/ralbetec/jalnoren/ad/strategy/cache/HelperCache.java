/*
 * Caches loaded helpers per placement and per ad unit, and hands back the one whose unit comes
 * first in the placement's configured unit order. saveHelper groups entries by placement id and
 * then unit id, keeping only the latest save for each unit. getHelper reads the placement from
 * AdSessionStore, so a placement must be stored there before any helper can be returned. Both of
 * these methods lock the instance, so a save cannot interleave with an ordered scan;
 * clearPlacement drops a whole placement without that lock.
 */
package com.ralbetec.jalnoren.ad.strategy.cache;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.strategy.impression.AdLoadState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HelperCache {

    private static HelperCache instance;

    public static synchronized HelperCache getInstance() {
        if (instance == null) {
            instance = new HelperCache();
        }
        return instance;
    }

    /**
     * The outer key is the placement id and the inner key is the unit id; each value pairs a
     * helper with its request parameters.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, AdLoadState>> helperMap;

    private HelperCache() {
        helperMap = new ConcurrentHashMap<>();
    }

    public void clearPlacement(String placeid) {
        if (!TextUtils.isEmpty(placeid)) {
            if (helperMap.containsKey(placeid)) {
                helperMap.remove(placeid);
            }
        }
    }

    public void saveHelper(String placementId, BaseHelper helper, AdParam.Base param) {
        synchronized (this) {
            ConcurrentHashMap<String, AdLoadState> helperConcurrentHashMap = helperMap.get(placementId);
            // The unit id comes from the helper's own ad unit, so saving a second helper for the
            // same unit replaces the first.
            String unitId = helper.getAdUnit().unitId;
            if (helperConcurrentHashMap == null) {
                helperConcurrentHashMap = new ConcurrentHashMap<>();
                helperMap.put(placementId, helperConcurrentHashMap);
            }
            AdLoadState adLoadState = new AdLoadState();
            adLoadState.setParam(param);
            adLoadState.setHelper(helper);
            helperConcurrentHashMap.put(unitId, adLoadState);
        }

    }


    // Returns the first cached state following the placement's unit order.
    public AdLoadState getHelper(String placementId) {
        // Units are copied into a local list before the scan. For example, with units A, B and C
        // configured and states saved only for B and C, the scan skips A and returns B's state.
        List<AdPlacement.AdUnit> ordelist=new ArrayList<>();
        synchronized (this) {
            AdPlacement adPlacement = AdSessionStore.getInstance().getPlacement(placementId);
            if (adPlacement != null) {
                ConcurrentHashMap<String, AdLoadState> helperConcurrentHashMap = helperMap.get(placementId);
                // When the placement is configured but nothing has been saved for it, the result
                // is null.
                if (helperConcurrentHashMap == null) {
                    return null;
                }
                ordelist.addAll(adPlacement.getAdUnitList());
                if (ordelist.size()>0) {
                    for (int index=0;index< ordelist.size();index++) {
                        AdPlacement.AdUnit adUnit = ordelist.get(index);
                        AdLoadState adLoadState = null;
                        if (helperConcurrentHashMap.containsKey(adUnit.unitId)) {
                            adLoadState = helperConcurrentHashMap.get(adUnit.unitId);
                        }
                        if(adLoadState!=null){
                            return adLoadState;
                        }
                    }
                }
            }
        }
        return null;
    }
}
