/*
 * Turns each Retrofit Response emitted by an RxJava stream into one callback: onSuccess for a 2xx
 * response with a body, otherwise onFail. Stream errors also go to onFail, which logs the request
 * URL when there is a response and then calls the one-argument onFail. Subclasses override
 * onSuccess(T) or onFail(Throwable), or the wider overloads to see the whole Response.
 */
package com.ralbetec.jalnoren.bbnetwork;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 接口结果: HTTP 成功且有内容时 onSuccess, 否则 onFail
 */
public abstract class BBResponseObserver<T> implements Observer<Response<T>> {
    private static final String TAG = "BBResponseObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Response<T> response) {
        if (response == null) {
            onFail(null, new IllegalStateException("no response"));
        } else if (!response.isSuccessful()) {
            onFail(response, new HttpException(response));
        } else if (response.body() == null) {
            // A 2xx reply can still have no body; for example, code 204 lands here with "empty
            // body, code 204".
            onFail(response, new IllegalStateException("empty body, code " + response.code()));
        } else {
            onSuccess(response);
        }
    }

    public void onSuccess(Response<T> response) {
        onSuccess(response.body());
    }

    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        onFail(null, e);
    }

    public void onFail(Response<T> response, Throwable e) {
        LogUtil.e(TAG, "request failed: " + (response == null ? "" : response.raw().request().url() + " ") + e);
        onFail(e);
    }

    public void onFail(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
