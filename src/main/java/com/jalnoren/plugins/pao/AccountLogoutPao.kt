/*
 * Forwards the logout dialog call to the AccountLogout module found by name. When no such module
 * is registered, the call goes to a default whose method does nothing.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IAccountLogout

/**
 * @desc：退出登录转发器
 */
object AccountLogoutPao : BaseModulePao<IAccountLogout>() {

    @JvmStatic
    fun showLogoutDialog(text1: String?, text2: String?) {
        module.showLogoutDialog(text1, text2)
    }

    override fun getModuleName(): String {
        return AppModuleName.AccountLogout
    }

    override fun createDefaultModule(): IAccountLogout {
        return object : IAccountLogout {
            override fun showLogoutDialog(text1: String?, text2: String?) {}
        }
    }
}
