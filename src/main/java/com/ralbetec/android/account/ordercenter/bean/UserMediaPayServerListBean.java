/*
 * Gson maps the purchased pay ids from the PayIDList key as boxed Integers; the list is null when
 * the key is missing.
 */
package com.ralbetec.android.account.ordercenter.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 已购列表
 */
public class UserMediaPayServerListBean {
    @SerializedName("PayIDList")
    private List<Integer> payIds;

    public List<Integer> getPayIds() {
        return payIds;
    }

    public void setPayIds(List<Integer> payIds) {
        this.payIds = payIds;
    }
}
