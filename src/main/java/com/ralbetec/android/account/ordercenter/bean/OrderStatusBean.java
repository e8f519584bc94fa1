/*
 * Gson maps the order status from the OrderID and Status keys. The status is an int code whose
 * values the server sets, and it is 0 when the key is missing.
 */
package com.ralbetec.android.account.ordercenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 订单状态
 */
public class OrderStatusBean {
    @SerializedName("OrderID")
    private String orderId;
    @SerializedName("Status")
    private int status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
