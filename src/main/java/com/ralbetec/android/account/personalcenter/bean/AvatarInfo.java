/*
 * Gson maps the uploaded avatar's url from the AvatarUrl key; it is null when the server leaves
 * the key out.
 */
package com.ralbetec.android.account.personalcenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 头像上传结果
 */
public class AvatarInfo {
    @SerializedName("AvatarUrl")
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
