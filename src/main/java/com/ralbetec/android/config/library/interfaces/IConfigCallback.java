package com.ralbetec.android.config.library.interfaces;

import com.ralbetec.android.config.library.bean.VerData;

/**
 * 配置请求回调, 在请求线程回调
 */
public interface IConfigCallback<T> {
    void onSuccessVerData(VerData verData);

    void onSuccess(T data);

    void onError(String msg);
}
