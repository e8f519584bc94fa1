/*
 * Reports whether the switch request succeeded, with a message on failure.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * 开关请求结果
 */
public interface InitCallback {
    void onSuccess();

    void onFail(String msg);
}
