/*
 * Baby profile holder. isNotSetSex treats null, empty and "0" as unset, and any other value, such
 * as "1", as set.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren;

import android.text.TextUtils;

/**
 * 宝宝信息, birthday 单位秒, sex "1" 男 "2" 女
 */
public class BabyInfoBean {
    public long id;
    public String name;
    public long birthday;
    public String sex;
    public String avatar_url;

    public boolean isNotSetSex() {
        return TextUtils.isEmpty(sex) || "0".equals(sex);
    }
}
