/*
 * Gives the rest of the app static entry points to the Account module. Each call resolves the
 * module through BaseModulePao.module and forwards its arguments unchanged. When no module is
 * registered, calls go to a fallback that reports no membership, returns a null account and
 * ignores every action. The lookup runs on every call, so results follow whatever the registry
 * returns at that moment.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IAccount

/**
 * @desc：账号转发器
 */
object AccountPao : BaseModulePao<IAccount>() {

    @JvmStatic
    fun showMemberLogin() {
        module.showMemberLogin()
    }

    @JvmStatic
    fun showGameLogin() {
        module.showGameLogin()
    }

    @JvmStatic
    fun checkUser() {
        module.checkUser()
    }

    @JvmStatic
    fun isPaid(): Boolean {
        return module.isPaid()
    }

    @JvmStatic
    fun isRegularMembers(): Boolean {
        return module.isRegularMembers()
    }

    @JvmStatic
    fun isRegularMembersOverdue(): Boolean {
        return module.isRegularMembersOverdue()
    }

    @JvmStatic
    fun isSuperRegularMembers(): Boolean {
        return module.isSuperRegularMembers()
    }

    @JvmStatic
    fun isSuperRegularMembersOverdue(): Boolean {
        return module.isSuperRegularMembersOverdue()
    }

    /**
     * Returns the account JSON exactly as the module gives it. The fallback gives null, so callers
     * must handle an account that is not there.
     */
    @JvmStatic
    fun getAccount(): String? {
        return module.getAccount()
    }

    @JvmStatic
    fun getSkuDetails() {
        module.getSkuDetails()
    }

    @JvmStatic
    fun thirdPay(productId: String?, disPrice: String?, orderMoney: String?) {
        module.thirdPay(productId, disPrice, orderMoney)
    }

    @JvmStatic
    fun restorePurchase() {
        module.restorePurchase()
    }

    @JvmStatic
    fun checkIsPaid(productId: String?) {
        module.checkIsPaid(productId)
    }

    @JvmStatic
    fun sysInAppOrder(data: String?) {
        module.sysInAppOrder(data)
    }

    /**
     * This is the key passed to PluginUtil.getPlugin, so it decides which module every call above
     * reaches.
     */
    override fun getModuleName(): String {
        return AppModuleName.Account
    }

    override fun createDefaultModule(): IAccount {
        // Without the Account module nobody is a member and every action does nothing.
        return object : IAccount {
            override fun showMemberLogin() {}
            override fun showGameLogin() {}
            override fun checkUser() {}
            override fun isPaid(): Boolean = false
            override fun isRegularMembers(): Boolean = false
            override fun isRegularMembersOverdue(): Boolean = false
            override fun isSuperRegularMembers(): Boolean = false
            override fun isSuperRegularMembersOverdue(): Boolean = false
            override fun getAccount(): String? = null
            override fun getSkuDetails() {}
            override fun thirdPay(productId: String?, disPrice: String?, orderMoney: String?) {}
            override fun restorePurchase() {}
            override fun checkIsPaid(productId: String?) {}
            override fun sysInAppOrder(data: String?) {}
        }
    }
}
