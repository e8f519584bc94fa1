/*
 * Treats a user as paid when logged in and holding live membership; isPaid just returns isMembers.
 */
package com.jalnoren.helper

import com.ralbetec.jalnoren.account.base.AccountManager

/**
 * 付费状态: 取登录账号的会员数据
 */
object BBPayHelper {

    /**
     * 已登录且有未过期的会员 (普通或超级)
     */
    val isMembers: Boolean
        get() = AccountManager.getUserData().isLogin && AccountManager.getMemberData().isMembers

    /**
     * 已付费: 付费用户不展示广告
     */
    fun isPaid(): Boolean {
        return isMembers
    }
}
