// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.http): the numbers of an order.
package com.ralbetec.jalnoren.pay.http;

public class PayOrderInfoBean {
    private String merchantNo;
    private String tradeNo;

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
