package com.ralbetec.jalnoren.account.base.bean;

/**
 * 会员商品
 */
public class InAppOrderBean {
    public String product_id;
    public String name;
    public String price;
}
