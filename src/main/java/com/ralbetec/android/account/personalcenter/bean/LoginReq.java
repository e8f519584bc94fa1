/*
 * Request body for phone login or sign-up, which Gson writes to the Phone, Password and CaptchaNo
 * keys; Gson's default settings leave null fields out.
 */
package com.ralbetec.android.account.personalcenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 手机号登录/注册请求
 */
public class LoginReq {
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Password")
    private String password;
    /**
     * The captcha is kept as a string, so any leading zeros are preserved.
     */
    @SerializedName("CaptchaNo")
    private String captchaNo;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCaptchaNo() {
        return captchaNo;
    }

    public void setCaptchaNo(String captchaNo) {
        this.captchaNo = captchaNo;
    }
}
