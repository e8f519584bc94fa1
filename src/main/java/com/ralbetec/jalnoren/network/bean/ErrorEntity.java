/*
 * Immutable holder that pairs a failed result's status with its info message, both fixed at
 * construction.
 */
package com.ralbetec.jalnoren.network.bean;

/**
 * 接口失败信息: 结果中的 status 和 info
 */
public class ErrorEntity {
    private final String status;
    private final String info;

    public ErrorEntity(String status, String info) {
        this.status = status;
        this.info = info;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
