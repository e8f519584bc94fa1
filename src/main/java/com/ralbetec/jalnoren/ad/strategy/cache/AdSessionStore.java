/*
 * A process-wide registry that holds, under caller-chosen string keys, the ad loader, the request
 * parameters and the placement configuration of an ad session, each in its own concurrent map. The
 * three maps are independent, so a key can have any subset of entries and each entry must be
 * removed separately. Getters never create defaults; a missing key yields null.
 */
package com.ralbetec.jalnoren.ad.strategy.cache;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.base.BaseAdLoader;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 key 存储广告加载器、广告参数与广告位配置
 */
public class AdSessionStore {

    private static AdSessionStore instance;

    public static synchronized AdSessionStore getInstance() {
        if (instance == null) {
            instance = new AdSessionStore();
        }
        return instance;
    }

    private ConcurrentHashMap<String, BaseAdLoader> adHolders;
    private ConcurrentHashMap<String, AdParam.Base> baseParams;
    private ConcurrentHashMap<String, AdPlacement> placements;

    private AdSessionStore() {
        adHolders = new ConcurrentHashMap<>();
        baseParams = new ConcurrentHashMap<>();
        placements = new ConcurrentHashMap<>();
    }

    /**
     * Returns null for an unknown key. A null key throws, because ConcurrentHashMap.get rejects
     * null.
     */
    public BaseAdLoader getAdHolder(String key) {
        return adHolders.get(key);
    }

    /**
     * Null values are skipped because ConcurrentHashMap rejects them.
     */
    public synchronized void putBaseParam(String key,AdParam.Base base){
        if(base==null){ return;}
        baseParams.put(key, base);
    }

    /**
     * A null key or value throws, because ConcurrentHashMap rejects nulls.
     */
    public void putPlacement(String key, AdPlacement placement) {
        placements.put(key, placement);
    }

    /**
     * A null key or holder throws NullPointerException, unlike putBaseParam, which skips a null
     * value.
     */
    public void putAdHolder(String key, BaseAdLoader holder) {
        adHolders.put(key, holder);
    }

    /**
     * The map lookup already returns null for a missing key, so both fall-through paths give the
     * same result.
     */
    public synchronized AdParam.Base getBaseParam(String key) {
        if (baseParams != null) {
            AdParam.Base base = baseParams.get(key);
            if (base != null) {
                return base;
            }
        }
        return null;
    }

    /**
     * Returns null for an unknown key; HelperCache relies on this to tell whether a placement is
     * configured.
     */
    public AdPlacement getPlacement(String key) {
        return placements.get(key);
    }


    /**
     * Null or empty keys are ignored, which also avoids the exception ConcurrentHashMap.remove
     * throws on a null key.
     */
    public synchronized void removeAdHolder(String key) {
        if(TextUtils.isEmpty(key)){
            return;
        }
        adHolders.remove(key);
    }

    public synchronized void removeBaseParam(String key) {
        if(TextUtils.isEmpty(key)){
            return;
        }
        baseParams.remove(key);
    }

    public synchronized void removePlacement(String key) {
        if(TextUtils.isEmpty(key)){
            return;
        }
        placements.remove(key);
    }

}
