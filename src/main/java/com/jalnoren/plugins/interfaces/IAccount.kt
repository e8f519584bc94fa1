/*
 * Declares the account operations that game routes call: login screens, a user check, membership
 * and payment-status queries, account JSON and purchase flows, which AccountPao forwards.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：账号组件接口 (游戏路由调用)
 */
interface IAccount {
    fun showMemberLogin()

    fun showGameLogin()

    fun checkUser()

    fun isPaid(): Boolean

    fun isRegularMembers(): Boolean

    fun isRegularMembersOverdue(): Boolean

    fun isSuperRegularMembers(): Boolean

    fun isSuperRegularMembersOverdue(): Boolean

    /**
     * 账号信息(json)
     */
    fun getAccount(): String?

    fun getSkuDetails()

    fun thirdPay(productId: String?, disPrice: String?, orderMoney: String?)

    fun restorePurchase()

    fun checkIsPaid(productId: String?)

    fun sysInAppOrder(data: String?)
}
