/*
 * Gson model for a login result; the capitalised JSON keys UserID and Token map to the Java fields
 * through SerializedName.
 */
package com.ralbetec.android.account.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 课程用户登录结果
 */
public class CourseUserBean {
    @SerializedName("UserID")
    private String userId;
    @SerializedName("Token")
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
