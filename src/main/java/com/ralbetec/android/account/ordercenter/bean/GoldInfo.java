/*
 * Gson maps the gold count from the Gold key; when the key is missing the count is 0.
 */
package com.ralbetec.android.account.ordercenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 金币信息
 */
public class GoldInfo {
    @SerializedName("Gold")
    private int gold;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
