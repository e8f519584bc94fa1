package com.ralbetec.android.information_sharing.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 应用间互通的帐号凭证
 */
public class InformationShareBean {
    @SerializedName("AccountID")
    private String accountID;
    @SerializedName("sign")
    private String sign;
    @SerializedName("signType")
    private String signType;

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
