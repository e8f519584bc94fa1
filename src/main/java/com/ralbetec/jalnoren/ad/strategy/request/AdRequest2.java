/*
 * Bundles what one ad load needs: the context, the placement, a parameter typed as a subtype of
 * AdParam.Base, and the listener to notify. The fields are set only in the constructor and are
 * only read afterwards. The type parameter lets getParam return the concrete parameter type
 * without a cast.
 */
package com.ralbetec.jalnoren.ad.strategy.request;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

public class AdRequest2<K extends AdParam.Base> {

    private Context context;
    private AdPlacement placement;
    private K param;
    private AdListener2 listener;

    public AdRequest2(Context context, AdPlacement placement, K param, AdListener2 listener) {
        this.context = context;
        this.placement = placement;
        this.param = param;
        this.listener = listener;
    }

    public AdPlacement getPlacement() {
        return placement;
    }

    public Context getContext() {
        return context;
    }

    public AdListener2 getListener() {
        return listener;
    }

    public K getParam() {
        return param;
    }
}
