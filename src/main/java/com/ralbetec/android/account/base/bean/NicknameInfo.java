/*
 * Gson model whose single field reads the capitalised JSON key NickName.
 */
package com.ralbetec.android.account.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 修改昵称结果
 */
public class NicknameInfo {
    @SerializedName("NickName")
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
