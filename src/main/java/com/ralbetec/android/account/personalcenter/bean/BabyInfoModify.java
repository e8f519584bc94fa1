/*
 * Gson maps the result of adding or editing a baby from the lowercase keys id, name, birthday and
 * sex, unlike the capitalised keys the other beans use.
 */
package com.ralbetec.android.account.personalcenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 添加/修改宝宝结果
 */
public class BabyInfoModify {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    /**
     * The birthday is kept as the long number the server sends; this class does not convert it.
     */
    @SerializedName("birthday")
    private long birthday;
    /**
     * Sex is kept as the server's string value, with no mapping to fixed values.
     */
    @SerializedName("sex")
    private String sex;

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
}
