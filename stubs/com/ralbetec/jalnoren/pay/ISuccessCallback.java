// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay): a result or an error.
package com.ralbetec.jalnoren.pay;

public interface ISuccessCallback<T> {
    void onSuccess(T data);

    void onFail(Exception e);
}
