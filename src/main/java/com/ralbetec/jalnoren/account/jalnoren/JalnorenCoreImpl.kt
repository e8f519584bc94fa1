/*
 * Default account core, used by AccountManager.getAccountCore when no module provides one.
 * synAccountData refreshes the login from the server and does nothing when logged out.
 */
package com.ralbetec.jalnoren.account.jalnoren

import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.account.personalcenter.mvp.model.RefreshModel
import com.ralbetec.jalnoren.account.base.base.BaseJalnorenAccountCore
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness
import com.ralbetec.jalnoren.account.jalnoren.data.JalnorenUserData
import com.ralbetec.jalnoren.account.jalnoren.login.AccountRequest

/**
 * 帐号核心实现
 */
object JalnorenCoreImpl : BaseJalnorenAccountCore {

    override fun synAccountData() {
        if (!JalnorenUserData.isLogin()) {
            return
        }
        AccountRequest.call(RefreshModel().loginRefresh(), AccountRequest.Callback<UserBean> {
            // Passes true here, while the auto-login path passes false. Failures fall to the
            // callback's empty default.
            UpdateUserBusiness.saveOrUpdateLoginInfo(it, true)
        })
    }
}
