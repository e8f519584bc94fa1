/*
 * Mutable holder pairing an ad parameter with its helper; both stay null until their setters run,
 * and the getters return whatever was last set.
 */
package com.ralbetec.jalnoren.ad.strategy.impression;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

public class AdLoadState {
    private AdParam.Base param;
    private BaseHelper helper;

    public BaseHelper getHelper() {
        return helper;
    }

    public void setParam(AdParam.Base param) {
        this.param = param;
    }

    public void setHelper(BaseHelper helper) {
        this.helper = helper;
    }

    public AdParam.Base getParam() {
        return param;
    }
}
