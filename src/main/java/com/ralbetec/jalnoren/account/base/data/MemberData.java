/*
 * Derives membership state from the vip_list of the current user info. Each check looks only at
 * the first entry of the requested kind and tests whether that entry has expired.
 */
package com.ralbetec.jalnoren.account.base.data;

import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.VipInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.data.JalnorenUserData;

/**
 * 会员数据: vip_type "0" 超级会员, 其余为普通会员
 */
public class MemberData {

    /**
     * True when either the first regular entry or the first super entry is unexpired.
     */
    public boolean isMembers() {
        return isRegularMembers() || isSuperRegularMembers();
    }

    public boolean isRegularMembers() {
        VipInfoBean vipInfo = find(false);
        return vipInfo != null && !vipInfo.isOverdue();
    }

    public boolean isRegularMembersOverdue() {
        VipInfoBean vipInfo = find(false);
        return vipInfo != null && vipInfo.isOverdue();
    }

    public boolean isSuperRegularMembers() {
        VipInfoBean vipInfo = find(true);
        return vipInfo != null && !vipInfo.isOverdue();
    }

    public boolean isSuperRegularMembersOverdue() {
        VipInfoBean vipInfo = find(true);
        return vipInfo != null && vipInfo.isOverdue();
    }

    private VipInfoBean find(boolean superVip) {
        UserInfoBean userInfo = JalnorenUserData.getUserInfo();
        if (userInfo == null || userInfo.vip_list == null) {
            return null;
        }
        for (VipInfoBean vipInfo : userInfo.vip_list) {
            // The comparison result equals superVip only for the wanted kind, so a null or non-"0"
            // vip_type counts as regular. Example: for [regular expired, regular valid] this
            // returns the expired entry, so isRegularMembers is false.
            if ("0".equals(vipInfo.vip_type) == superVip) {
                return vipInfo;
            }
        }
        return null;
    }
}
