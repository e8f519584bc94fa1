/*
 * A logout module that acts as its own IAccountLogout implementation and shows the account UI's
 * logout dialog with the given title and hint.
 */
package com.jalnoren.plugin.account

import android.content.Context
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IAccountLogout
import com.ralbetec.jalnoren.account.base.AccountManager

/**
 * 退出登录插件: AccountLogoutPao 的实现
 */
class PluginAccountLogout(context: Context) : AppModule<IAccountLogout>(context), IAccountLogout {

    override fun getModuleName(): String {
        return AppModuleName.AccountLogout
    }

    override fun desc(): String {
        return "退出登录"
    }

    override fun getModuleImpl(): IAccountLogout {
        return this
    }

    /**
     * @param text1 标题
     * @param text2 提示
     */
    override fun showLogoutDialog(text1: String?, text2: String?) {
        // Uses the activity App reports as current at call time; the last dialog argument is
        // always null here.
        AccountManager.getAccountUI().showLogoutDialog(App.get().curAct, text1, text2, null)
    }
}
