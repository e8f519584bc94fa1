/*
 * A mutable order result after payment, holding the merchant and trade numbers; the fields are
 * public and also have getters and setters.
 */
package com.jalnoren.managers.paymethod;

/**
 * 支付成功后的订单信息
 */
public class BBPayOrderInfo {
    public String merchantNo;
    public String tradeNo;

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
