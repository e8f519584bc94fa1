/*
 * Read-only package record that Gson fills from keys spelled like the fields, including
 * apple_ProductID with its underscore.
 */
package com.ralbetec.android.account.ordercenter.bean;

/**
 * 会员套餐, subscribeType 1 为连续包月
 */
public class VipPackageInfoBean {
    private long packageID;
    private String name;
    /**
     * The price arrives as text and is not converted here.
     */
    private String price;
    private int subscribeType;
    private String apple_ProductID;

    public long getPackageID() {
        return packageID;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public String getApple_ProductID() {
        return apple_ProductID;
    }
}
