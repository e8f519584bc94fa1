/*
 * Gson model for one child's profile: each field maps to the JSON key named in its SerializedName,
 * with plain getters and setters.
 */
package com.ralbetec.android.account.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 宝宝信息
 */
public class BabyInfo {
    /**
     * Primitive long, so the id reads as 0 when the key is absent.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    /**
     * birthday is a long, so Gson expects a JSON number for this key.
     */
    @SerializedName("birthday")
    private long birthday;
    /**
     * sex is kept as text, and its values are not checked here.
     */
    @SerializedName("sex")
    private String sex;
    @SerializedName("avatar_url")
    private String avatarUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
