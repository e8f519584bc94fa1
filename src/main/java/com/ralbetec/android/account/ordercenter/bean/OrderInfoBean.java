/*
 * Read-only order record that Gson fills from keys named like the fields; VipModelPresenter gives
 * a list of these to IOrderInfoListCallBack.
 */
package com.ralbetec.android.account.ordercenter.bean;

/**
 * 会员订单, payDate 毫秒
 */
public class OrderInfoBean {
    private String orderNo;
    private String orderName;
    /**
     * The price stays as the server's text and is not parsed into a number.
     */
    private String price;
    private long payDate;
    private String channelTypeName;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getPrice() {
        return price;
    }

    public long getPayDate() {
        return payDate;
    }

    public String getChannelTypeName() {
        return channelTypeName;
    }
}
