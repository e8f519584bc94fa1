/*
 * Gson maps this flag from the HaveBuy key; it stays false when the key is missing or null.
 */
package com.ralbetec.android.account.ordercenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 是否已购课程包
 */
public class HaveBuyCoursePackage {
    @SerializedName("HaveBuy")
    private boolean haveBuy;

    public boolean isHaveBuy() {
        return haveBuy;
    }

    public void setHaveBuy(boolean haveBuy) {
        this.haveBuy = haveBuy;
    }
}
