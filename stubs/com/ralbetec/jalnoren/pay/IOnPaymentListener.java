// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay): the result of a native (wallet app) payment.
package com.ralbetec.jalnoren.pay;

public interface IOnPaymentListener<T> {
    void onResult(T result);
}
