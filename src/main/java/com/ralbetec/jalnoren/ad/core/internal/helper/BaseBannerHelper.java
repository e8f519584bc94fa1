/*
 * Abstract contract for banner ad helpers built on BaseHelper. A subclass loads a banner from
 * AdParam.Banner with a listener, reports whether it is loaded, shows it inside a parent
 * ViewGroup, returning a success flag, and releases it in destroy.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;

public abstract class BaseBannerHelper extends BaseHelper {
    public BaseBannerHelper(Context context) {
        super(context);
    }

    public abstract void load(Context context, AdParam.Banner adParam,
                              IAdListener.BannerListener listener);

    public abstract boolean isLoaded();

    public abstract boolean show(Activity activity, ViewGroup parent);

    /**
     * Redeclaring destroy as abstract forces every concrete banner helper to write its own
     * destroy, whatever BaseHelper provides.
     */
    @Override
    public abstract void destroy();
}
