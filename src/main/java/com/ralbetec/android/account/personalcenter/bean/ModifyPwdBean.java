/*
 * Gson maps the result of a password change: the account id from the AccountID key and a sign
 * string from the Sign key.
 */
package com.ralbetec.android.account.personalcenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 密码修改结果
 */
public class ModifyPwdBean {
    @SerializedName("AccountID")
    private String accountId;
    /**
     * The sign is stored exactly as received; this class neither checks it nor builds it.
     */
    @SerializedName("Sign")
    private String sign;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
