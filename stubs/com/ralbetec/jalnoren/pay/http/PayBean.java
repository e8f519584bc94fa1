// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.http): what to pay for, and with which channel.
package com.ralbetec.jalnoren.pay.http;

import com.ralbetec.jalnoren.pay.PayType;

import java.util.ArrayList;
import java.util.List;

public class PayBean {
    private String productId;
    private String productName;
    private String price;
    private int priceType;
    private PayType payType;
    private List<PayType> availablePays = new ArrayList<>();
    private String userVoucherId;
    private String initJson;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public List<PayType> getAvailablePays() {
        return availablePays;
    }

    public void setAvailablePays(List<PayType> availablePays) {
        this.availablePays = availablePays == null ? new ArrayList<>() : availablePays;
    }

    public String getUserVoucherId() {
        return userVoucherId;
    }

    public void setUserVoucherId(String userVoucherId) {
        this.userVoucherId = userVoucherId;
    }

    public String getInitJson() {
        return initJson;
    }

    public void setInitJson(String initJson) {
        this.initJson = initJson;
    }

    @Override
    public String toString() {
        return "PayBean{productId=" + productId + ", productName=" + productName + ", price=" + price
                + ", priceType=" + priceType + ", payType=" + payType + ", availablePays=" + availablePays
                + ", userVoucherId=" + userVoucherId + ", initJson=" + initJson + "}";
    }
}
