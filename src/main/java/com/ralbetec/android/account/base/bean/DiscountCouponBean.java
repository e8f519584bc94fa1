/*
 * Wrapper for a voucher list; with no SerializedName, Gson matches the JSON key voucherList by
 * field name, and an absent key leaves the list null.
 */
package com.ralbetec.android.account.base.bean;

import java.util.List;

/**
 * 代金券列表
 */
public class DiscountCouponBean {
    private List<DiscountCouponResultBean> voucherList;

    public List<DiscountCouponResultBean> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<DiscountCouponResultBean> voucherList) {
        this.voucherList = voucherList;
    }
}
