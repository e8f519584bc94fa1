/*
 * Gson's SerializedName maps the capitalized JSON keys onto these fields. AccountData compares
 * oAuthProvider with its provider codes.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren;

import com.google.gson.annotations.SerializedName;

/**
 * 三方登录绑定信息
 */
public class ThirdBindInfoBean {
    @SerializedName("OAuthProvider")
    public String oAuthProvider;
    @SerializedName("NickName")
    public String nickName;
}
