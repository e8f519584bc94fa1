/*
 * Unlike base.bean.InAppOrderBean, this holds order_id and status instead of product details.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren;

/**
 * 应用内订单
 */
public class InAppOrderBean {
    public String product_id;
    public String order_id;
    public String status;
}
