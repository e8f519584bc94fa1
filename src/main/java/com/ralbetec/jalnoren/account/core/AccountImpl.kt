/*
 * Kotlin singleton that implements BaseAccount on top of AccountRepository. Login state means the
 * stored user info is non-null, and the JSON getters serialize either that user info or the login
 * credentials.
 */
package com.ralbetec.jalnoren.account.core

import com.google.gson.JsonObject
import com.ralbetec.jalnoren.account.base.LoginBuilder
import com.ralbetec.jalnoren.account.base.base.BaseAccount
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository
import com.ralbetec.jalnoren.base.proxy.JsonUtil

/**
 * 帐号管理组件实现
 */
object AccountImpl : BaseAccount {

    override fun login(): LoginBuilder {
        // Returns a new builder on each call, so no settings carry over between logins.
        return LoginBuilder()
    }

    override fun isLogin(): Boolean {
        return AccountRepository.userInfo != null
    }

    override fun getUserInfoJson(): String {
        val userInfo = AccountRepository.userInfo ?: return ""
        return JsonUtil.toJson(userInfo)
    }

    override fun getLoginInfoJson(): String {
        // Built even when logged out, with isLogin false and the repository's credential values as
        // they are. Keys come out in insertion order.
        val json = JsonObject()
        json.addProperty("isLogin", isLogin())
        json.addProperty("account_id", AccountRepository.getAccountId())
        json.addProperty("account_sign", AccountRepository.getAccountSign())
        json.addProperty("account_sign_type", AccountRepository.getAccountSignType())
        return json.toString()
    }

    override fun clearUserData() {
        UpdateUserBusiness.clearUserData()
    }
}
