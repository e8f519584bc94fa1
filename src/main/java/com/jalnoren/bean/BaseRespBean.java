/*
 * A generic response wrapper holding a status, a message and a typed payload; only the payload can
 * be replaced after parsing.
 */
package com.jalnoren.bean;

/**
 * 通用接口返回: status "1" 为成功
 */
public class BaseRespBean<T> {
    private String status;
    private String info;
    private T data;

    public boolean isSuccess() {
        // Comparing from the literal side tolerates a missing status, which reads as failure.
        return "1".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
