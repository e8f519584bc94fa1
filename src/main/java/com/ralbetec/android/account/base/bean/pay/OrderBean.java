/*
 * Gson maps the order id from the OrderID key and the payment info string from the PayInfo key;
 * either one stays null when the server leaves its key out.
 */
package com.ralbetec.android.account.base.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 下单结果
 */
public class OrderBean {
    @SerializedName("OrderID")
    private String orderId;
    @SerializedName("PayInfo")
    private String payInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
