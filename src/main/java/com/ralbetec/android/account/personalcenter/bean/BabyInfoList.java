/*
 * Gson wrapper for the BabyInfoList key, holding the account's baby entries as BabyInfo objects;
 * the list is null, not empty, when the key is missing.
 */
package com.ralbetec.android.account.personalcenter.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.account.base.bean.BabyInfo;

import java.util.List;

/**
 * 宝宝列表
 */
public class BabyInfoList {
    @SerializedName("BabyInfoList")
    private List<BabyInfo> babyInfoList;

    public List<BabyInfo> getBabyInfoList() {
        return babyInfoList;
    }

    public void setBabyInfoList(List<BabyInfo> babyInfoList) {
        this.babyInfoList = babyInfoList;
    }
}
