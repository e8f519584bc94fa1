/*
 * Unlike the other callbacks in this package, this one extends nothing and declares its own
 * onError that takes an ErrorEntity.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public interface IVouchersCallBack {

    void success(String status);

    void onError(ErrorEntity errorEntity);

}
