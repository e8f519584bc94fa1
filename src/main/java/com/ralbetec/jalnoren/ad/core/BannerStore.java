/*
 * Base for banner presenters: it owns the map of AdContainer entries keyed by string and declares
 * show, hide, load, close and destroy hooks that do nothing here, leaving subclasses to override
 * them.
 */
package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banner存储器
 * Banner拥有的AdContainer
 */
public class BannerStore {
    protected Map<String, AdContainer> holders;

    /**
     * A null map is replaced by a new HashMap, so subclasses can use holders without a null check.
     */
    public BannerStore(Map<String, AdContainer> holders) {
        if (holders==null) {
            this.holders = new HashMap<String, AdContainer>();
        } else {
            this.holders = holders;
        }
    }

    public void showBanner(List<AdConfigItemBean> adConfig, int start,
                           String activitName) {
    }

    public void hideBanner(String activitName) {
    }

    public void onBannerLoad(String adKey) {
    }

    public void onBannerClose(String adKey) {
    }

    public void onBannerDestroy(String adKey) {
    }

    /**
     * 根据分组Key获取对应的ADContainer
     *
     * @param adKey 当前界面
     */
    public AdContainer getHolder(String adKey) {
        if (holders ==null){
            return null;
        }
        // The key must first resolve to a live activity, and the lookup then uses that activity's
        // toString as the map key. An unknown activity returns null.
        Activity targetActivity = App.get().getActivityByString(adKey);
        if(targetActivity== null) {
            return null;
        }
        return holders.get(targetActivity.toString());
    }
}
