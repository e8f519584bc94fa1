/*
 * Model for one voucher, filled by field-name matching since no SerializedName is set. Money
 * values are BigDecimal to keep exact decimal amounts, and their getters return zero instead of
 * null.
 */
package com.ralbetec.android.account.base.bean;

import java.math.BigDecimal;

/**
 * 代金券, status 0/1 可用, -1/10 不可用, endDate 毫秒
 */
public class DiscountCouponResultBean {
    private long userVoucherID;
    private String voucherName;
    private String voucherDesc;
    private BigDecimal voucherValue;
    private BigDecimal restrictValue;
    private String voucherType;
    /**
     * Primitive int, so a missing status reads as 0, one of the usable values.
     */
    private int status;
    private long endDate;

    public long getUserVoucherID() {
        return userVoucherID;
    }

    public void setUserVoucherID(long userVoucherID) {
        this.userVoucherID = userVoucherID;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherDesc() {
        return voucherDesc;
    }

    public void setVoucherDesc(String voucherDesc) {
        this.voucherDesc = voucherDesc;
    }

    public BigDecimal getVoucherValue() {
        // Null becomes BigDecimal.ZERO so callers can do arithmetic without a null check.
        return voucherValue == null ? BigDecimal.ZERO : voucherValue;
    }

    public void setVoucherValue(BigDecimal voucherValue) {
        this.voucherValue = voucherValue;
    }

    /**
     * 使用门槛: 价格不低于此值时可用
     */
    public BigDecimal getRestrictValue() {
        // Also zero when missing, so a voucher with no threshold passes the price comparison for
        // any non-negative price.
        return restrictValue == null ? BigDecimal.ZERO : restrictValue;
    }

    public String getVoucherType() {
        return voucherType;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
