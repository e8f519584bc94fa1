/*
 * Callback for one ad load: onLoad gets the parameter, the filling ad unit and any native ads, and
 * onFail gets the AdError.
 */
package com.ralbetec.jalnoren.ad.strategy.request;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.AdError;

public interface AdListener2 {

    void onLoad(AdParam.Base param, AdPlacement.AdUnit unit, AdNativeBean... nativeBeans);

    void onFail(AdError error);
}
