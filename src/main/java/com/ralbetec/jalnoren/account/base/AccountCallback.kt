package com.ralbetec.jalnoren.account.base

import com.ralbetec.jalnoren.account.base.interfaces.IAccountListener
import com.ralbetec.jalnoren.base.proxy.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 帐号状态回调分发
 */
object AccountCallback {
    private val accountListeners = CopyOnWriteArrayList<IAccountListener>()
    private val inAppOrderListeners = CopyOnWriteArrayList<Runnable>()

    fun addAccountListener(listener: IAccountListener?) {
        if (listener != null && !accountListeners.contains(listener)) {
            accountListeners.add(listener)
        }
    }

    fun removeAccountListener(listener: IAccountListener?) {
        accountListeners.remove(listener)
    }

    fun addInAppOrderListener(listener: Runnable) {
        inAppOrderListeners.addIfAbsent(listener)
    }

    fun removeInAppOrderListener(listener: Runnable) {
        inAppOrderListeners.remove(listener)
    }

    fun loginStateChange(isLogin: Boolean, isLoginChanged: Boolean) {
        LogUtil.i("AccountCallback", "loginStateChange isLogin:$isLogin changed:$isLoginChanged")
        accountListeners.forEach { it.loginStateChange(isLogin, isLoginChanged) }
    }

    /**
     * 应用内订单 (会员商品) 列表变化
     */
    fun onChangeInAppOrder() {
        inAppOrderListeners.forEach { it.run() }
    }
}
