/*
 * A single callback that receives a native payment result as a code and a message.
 */
package com.jalnoren.interfaces;

/**
 * 原生支付结果
 */
public interface INativePayListener {
    void result(int code, String msg);
}
