/*
 * Runs an account API observable on the IO scheduler and delivers the result on the main thread
 * through a two-method callback. The status of each response picks the branch. Transport errors
 * are logged and turned into a localized network-error message.
 */
package com.ralbetec.jalnoren.account.jalnoren.login;

import com.jalnoren.app.R;
import com.ralbetec.jalnoren.account.core.AccountConfig;
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 帐号接口调用: 后台请求, 主线程回调; status "1" 成功, "-1" 登录失效 (清除本地登录), 其余为失败, 带服务器的提示
 */
public class AccountRequest {
    private static final String TAG = "AccountRequest";
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_NOT_LOGIN = "-1";

    public interface Callback<T> {
        void success(T data);

        /**
         * Has an empty default, so callers that only care about success can pass a lambda.
         */
        default void fail(String msg) {
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Disposable call(Observable<? extends BaseResponse> observable, Callback<T> callback) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (STATUS_SUCCESS.equals(response.getStatus())) {
                        callback.success((T) response.getData());
                        return;
                    }
                    if (STATUS_NOT_LOGIN.equals(response.getStatus())) {
                        // The login is cleared before fail runs, so the callback already sees the
                        // logged-out state. Example: status "-1" with info "x" clears the local
                        // login, then calls fail("x").
                        UpdateUserBusiness.INSTANCE.clearUserData();
                    }
                    callback.fail(response.getInfo());
                }, throwable -> {
                    // RxJava also routes here any exception thrown from success or fail, and it is
                    // reported as the network error.
                    LogUtil.e(TAG, throwable);
                    callback.fail(AccountConfig.app.getString(R.string.account_network_error));
                });
    }
}
