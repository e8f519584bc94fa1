/*
 * Read-only view of the current user, built on JalnorenUserData. Every getter re-reads the user
 * info, so results follow the latest login state.
 */
package com.ralbetec.jalnoren.account.base.data;

import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.VipInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.data.JalnorenUserData;

/**
 * 当前用户数据
 */
public class UserData {

    public boolean isLogin() {
        return JalnorenUserData.isLogin();
    }

    public String getAccountId() {
        UserInfoBean userInfo = JalnorenUserData.getUserInfo();
        // When logged out this returns "", whereas getPhone and getNickName return null.
        return userInfo == null ? "" : userInfo.account_id;
    }

    public String getPhone() {
        UserInfoBean userInfo = JalnorenUserData.getUserInfo();
        return userInfo == null ? null : userInfo.phone;
    }

    public String getNickName() {
        UserInfoBean userInfo = JalnorenUserData.getUserInfo();
        return userInfo == null ? null : userInfo.nick_name;
    }

    public boolean isNotSetPassword() {
        UserInfoBean userInfo = JalnorenUserData.getUserInfo();
        // False when logged out. True when logged in and is_set_password is anything but "1",
        // including null.
        return userInfo != null && !"1".equals(userInfo.is_set_password);
    }

    /**
     * 是否有未过期的会员
     */
    public boolean isPayVip() {
        UserInfoBean userInfo = JalnorenUserData.getUserInfo();
        if (userInfo == null || userInfo.vip_list == null) {
            return false;
        }
        // Unlike MemberData, this checks every entry of any type, so one unexpired entry anywhere
        // is enough.
        for (VipInfoBean vipInfo : userInfo.vip_list) {
            if (!vipInfo.isOverdue()) {
                return true;
            }
        }
        return false;
    }
}
