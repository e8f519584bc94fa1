/*
 * Json result envelope with status, info and generic data; isSuccess is true only for status "1",
 * so a missing status counts as failure.
 */
package com.ralbetec.jalnoren.network;

/**
 * 接口结果: {"status":"1","info":"","data":...}, status 为 "1" 表示成功
 */
public class BaseResponse<T> {
    private static final String SUCCESS = "1";

    private String status;
    private String info;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return SUCCESS.equals(status);
    }
}
