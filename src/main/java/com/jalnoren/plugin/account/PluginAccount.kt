package com.jalnoren.plugin.account

import android.content.Context
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.bbmodule.system.route.BBRouteManager
import com.jalnoren.bbmodule.system.route.routetable.AccountBouteTable
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountHelper

/**
 * 帐号插件: 初始化帐号 SDK (载入本地用户, 自动登录), 注册帐号路由表
 */
class PluginAccount(context: Context) : AppModule<Any>(context) {

    override fun getModuleName(): String {
        return MODULE_NAME
    }

    override fun desc(): String {
        return "帐号"
    }

    override fun getModuleImpl(): Any {
        return this
    }

    override fun initSDK() {
        JalnorenAccountHelper.init(App.writeSDCard)
        BBRouteManager.register(AccountBouteTable(ROUTE_MODULE))
    }

    companion object {
        const val MODULE_NAME = "Account"
        const val ROUTE_MODULE = "account"
    }
}
