/*
 * Holds one purchased product; all four fields are strings, price included.
 */
package com.ralbetec.jalnoren.account.base.bean;

/**
 * 已购会员商品
 */
public class InAppOrderBean {
    public String product_id;
    public String sku;
    public String name;
    public String price;
}
