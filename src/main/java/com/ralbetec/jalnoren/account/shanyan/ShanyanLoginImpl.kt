/*
 * Runs one-key login through the OneKeyLoginManager. getPhoneInfo only logs the SDK result.
 * autoLogin opens the auth page, takes the token from the SDK's JSON result and sends it, with
 * ONE_KEY_PROVIDER and the type, to the account login call. A successful login is saved through
 * UpdateUserBusiness before the callback gets onSuccess. Any SDK or server failure goes to onFail
 * with the SDK result or the server message.
 */
package com.ralbetec.jalnoren.account.shanyan

import android.app.Activity
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.jalnoren.plugin.shanyan.login.AutoLoginCallback
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.account.personalcenter.mvp.model.LoginModel
import com.ralbetec.jalnoren.account.core.interfaces.IShanyanLoginModule
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness
import com.ralbetec.jalnoren.account.jalnoren.login.AccountRequest
import com.ralbetec.jalnoren.base.proxy.LogUtil
import org.json.JSONObject

/**
 * 闪验一键登录: 闪验 SDK 给出的 token 交给帐号服务登录, 登录结果存入帐号数据
 */
object ShanyanLoginImpl : IShanyanLoginModule {
    private const val TAG = "ShanyanLogin"

    /**
     * 帐号服务中一键登录的 OAuthProvider
     */
    private const val ONE_KEY_PROVIDER = 12

    override fun getPhoneInfo() {
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            LogUtil.i(TAG, "getPhoneInfo $code $result")
        }
    }

    override fun autoLogin(activity: Activity?, type: Int, callback: AutoLoginCallback) {
        // The first lambda reports only failures to open the auth page; the trailing lambda
        // handles the login result.
        OneKeyLoginManager.getInstance().openLoginAuth(false, { code, result ->
            if (code != OneKeyLoginManager.OPEN_AUTH_SUCCESS) {
                callback.onFail(result)
            }
        }) { code, result ->
            if (code != OneKeyLoginManager.LOGIN_SUCCESS) {
                callback.onFail(result)
                // Returns from the lambda only, so no token is read after a failed login.
                return@openLoginAuth
            }
            // optString returns a fallback instead of throwing when the token key is absent, but a
            // result that is not valid JSON makes the JSONObject constructor throw JSONException.
            val token = JSONObject(result).optString("token")
            // type is sent as its decimal string.
            AccountRequest.call(LoginModel().openOne235Login(token, ONE_KEY_PROVIDER, type.toString()),
                object : AccountRequest.Callback<UserBean> {
                    override fun success(data: UserBean) {
                        UpdateUserBusiness.saveOrUpdateLoginInfo(data, false)
                        callback.onSuccess()
                    }

                    override fun fail(msg: String?) {
                        callback.onFail(msg)
                    }
                })
        }
    }
}
