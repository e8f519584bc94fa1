/*
 * Request body for third-party login or binding, which Gson writes with one capitalised key per
 * field. It only holds values: setters store them and getters return them, with no checks and no
 * defaults beyond Java's own. Gson's default settings leave null fields out of the JSON, so a
 * caller only needs to set what its provider gives it.
 */
package com.ralbetec.android.account.personalcenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 三方登录/绑定请求
 */
public class ThirdLoginReq {
    /**
     * The provider code is a primitive int, so it is 0 when never set and is always written as a
     * number.
     */
    @SerializedName("OAuthProvider")
    private int oAuthProvider;
    @SerializedName("UserCode")
    private String userCode;
    /**
     * The key has to stay spelled DisPlayName; changing this annotation changes the JSON the
     * server receives.
     */
    @SerializedName("DisPlayName")
    private String disPlayName;
    @SerializedName("PhotoUrl")
    private String photoUrl;
    @SerializedName("AccessToken")
    private String accessToken;
    @SerializedName("UnionID")
    private String unionId;
    @SerializedName("Uid")
    private String uid;
    @SerializedName("SessionID")
    private String sessionId;
    @SerializedName("NickName")
    private String nickName;
    @SerializedName("HeadImg")
    private String headImg;
    /**
     * A boxed Long, so an expiry that was never set stays null and is left out of the JSON.
     */
    @SerializedName("ExpiresIn")
    private Long expiresIn;
    @SerializedName("RefreshToken")
    private String refreshToken;

    /**
     * The getter and setter use the OAuthProvider spelling, but Gson reads the field directly, so
     * these method names do not affect the JSON.
     */
    public int getOAuthProvider() {
        return oAuthProvider;
    }

    public void setOAuthProvider(int oAuthProvider) {
        this.oAuthProvider = oAuthProvider;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    public void setDisPlayName(String disPlayName) {
        this.disPlayName = disPlayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
