/*
 * A Java-callable shortcut that reports the account SDK's current login flag.
 */
package com.jalnoren.plugin.account.manager

import com.ralbetec.jalnoren.account.base.AccountManager

/**
 * 登录状态
 */
object LoginManager {

    @JvmStatic
    fun isLogin(): Boolean {
        return AccountManager.getUserData().isLogin
    }
}
