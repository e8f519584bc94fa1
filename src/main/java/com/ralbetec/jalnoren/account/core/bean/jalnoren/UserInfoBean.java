/*
 * User profile and credentials as kept by the repository, with helpers that pick the first baby
 * profile and the first super-VIP entry.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfoBean {
    /**
     * The three credential fields start as empty strings, not null.
     */
    public String account_id = "";
    public String account_sign = "";
    public String account_sign_type = "";
    public String phone;
    public String nick_name;
    public String avatar_url;
    /**
     * "1" 已设置密码
     */
    public String is_set_password;
    public List<VipInfoBean> vip_list;
    public List<BabyInfoBean> user_baby;

    public BabyInfoBean getBabyInfo() {
        return user_baby == null || user_baby.isEmpty() ? null : user_baby.get(0);
    }

    /**
     * Null is ignored, and the list is created on the first add. Items are appended, so
     * getBabyInfo keeps returning the earliest one.
     */
    public void addBabyInfo(BabyInfoBean babyInfo) {
        if (babyInfo == null) {
            return;
        }
        if (user_baby == null) {
            user_baby = new ArrayList<>();
        }
        user_baby.add(babyInfo);
    }

    /**
     * 超级会员信息: vip_type 为 "0" 的项
     */
    public VipInfoBean getSuperVipInfo() {
        if (vip_list != null) {
            for (VipInfoBean vipInfo : vip_list) {
                if ("0".equals(vipInfo.vip_type)) {
                    return vipInfo;
                }
            }
        }
        return null;
    }
}
