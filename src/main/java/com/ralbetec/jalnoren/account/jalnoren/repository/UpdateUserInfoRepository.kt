/*
 * Sends local user info to the server as a chain of requests: a nickname change, then a baby info
 * add or modify, then a login refresh whose UserBean goes to funSuccess. Each step starts only
 * after the one before it succeeds. An empty nickname or missing baby info skips that step. Any
 * failure stops the chain and reaches funFail through the shared fail callback.
 */
package com.ralbetec.jalnoren.account.jalnoren.repository

import android.text.TextUtils
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.account.personalcenter.mvp.model.BabyInfoModel
import com.ralbetec.android.account.personalcenter.mvp.model.ModifyModel
import com.ralbetec.android.account.personalcenter.mvp.model.RefreshModel
import com.ralbetec.jalnoren.account.core.bean.jalnoren.LoginInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean
import com.ralbetec.jalnoren.account.jalnoren.login.AccountRequest

/**
 * 向服务器更新用户信息: 昵称, 宝宝信息, 完成后刷新登录数据
 */
object UpdateUserInfoRepository {

    /**
     * 本地用户信息是否还需要同步到服务器
     */
    var needUpdateUserInfo = false
        private set

    fun updateUserInfoVar(needUpdate: Boolean) {
        needUpdateUserInfo = needUpdate
    }

    fun updateUserInfo(
        userInfo: UserInfoBean,
        funSuccess: (LoginInfoBean) -> Unit,
        funFail: ((String) -> Unit)?
    ) {
        // Shared failure sink: every step forwards its failure to this fail, and its success is
        // never used; when funFail is null, failures are dropped.
        val fail = object : AccountRequest.Callback<Any?> {
            override fun success(data: Any?) {}
            override fun fail(msg: String) {
                funFail?.invoke(msg)
            }
        }
        val refresh = {
            AccountRequest.call(RefreshModel().loginRefresh(), object : AccountRequest.Callback<UserBean> {
                override fun success(data: UserBean) {
                    // The flag is cleared only here, so a failure at any step leaves it as it was.
                    needUpdateUserInfo = false
                    funSuccess(data)
                }

                override fun fail(msg: String) = fail.fail(msg)
            })
        }
        val updateBaby = {
            val baby = userInfo.babyInfo
            if (baby == null) {
                refresh()
            } else {
                // An empty sex string maps to 0; any other value goes through toInt, which throws
                // NumberFormatException if it is not a number.
                val sex = if (TextUtils.isEmpty(baby.sex)) 0 else baby.sex.toInt()
                // An id of 0 sends an add request; any other id modifies the record with that id.
                val request = if (baby.id == 0L)
                    BabyInfoModel().addBabyInfo(baby.birthday, baby.name, sex, baby.avatar_url)
                else BabyInfoModel().modifyBabyInfo(baby.id, baby.birthday, baby.name, sex, baby.avatar_url)
                AccountRequest.call(request, object : AccountRequest.Callback<Any?> {
                    override fun success(data: Any?) {
                        refresh()
                    }

                    override fun fail(msg: String) = fail.fail(msg)
                })
            }
        }
        if (TextUtils.isEmpty(userInfo.nick_name)) {
            updateBaby()
        } else {
            AccountRequest.call(ModifyModel().changeNickName(userInfo.nick_name), object : AccountRequest.Callback<Any?> {
                override fun success(data: Any?) {
                    updateBaby()
                }

                override fun fail(msg: String) = fail.fail(msg)
            })
        }
    }
}
