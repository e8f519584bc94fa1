/*
 * Keeps the cached account state in AccountRepository in step with login results and server
 * user-info updates. updateBabyInfo caches the baby record, then, if a user is cached, calls
 * updateUserInfo, whose success path passes the returned login info to saveOrUpdateLoginInfo with
 * isUserInfoUpdate set. saveOrUpdateLoginInfo writes the user, baby, third-bind, in-app order, vip
 * and ucenter caches, works out whether login state flipped, and notifies JalnorenAccountCallback.
 * The needUpdateUserInfo flag in UpdateUserInfoRepository links them: it is raised when local baby
 * data must reach the server and cleared when there is no user or on logout.
 */
package com.ralbetec.jalnoren.account.jalnoren.business

import android.text.TextUtils
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountCallback
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountConfig
import com.ralbetec.jalnoren.account.jalnoren.analysis.AccountSdkAnalytics
import com.ralbetec.jalnoren.account.jalnoren.manager.AccountDsManager
import com.ralbetec.jalnoren.account.jalnoren.manager.IndependentAppManager
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository
import com.ralbetec.jalnoren.account.jalnoren.repository.UpdateUserInfoRepository
import com.ralbetec.jalnoren.account.core.bean.jalnoren.BabyInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.InAppOrderBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.LoginInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UcenterBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.VipInfoBean
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager
import java.text.SimpleDateFormat
import java.util.Date

internal object UpdateUserBusiness{

    fun updateUserInfo(
        funSuccess: ((LoginInfoBean) -> Unit)? = null,
        funFail: ((String) -> Unit)? = null
    ) {

        // With no cached user there is nothing to send, so the pending flag is cleared before
        // reporting failure.
        if (AccountRepository.userInfo == null) {
            UpdateUserInfoRepository.updateUserInfoVar(false)
            funFail?.invoke("用户信息不存在")
            return
        }
        AccountRepository.userInfo?.apply {
            JalnorenAccountCallback.accountListener?.onStartUpdateUserInfo(this)
            // Success passes isUserInfoUpdate as true, so saveOrUpdateLoginInfo will not start
            // another updateUserInfo and loop.
            UpdateUserInfoRepository.updateUserInfo(
                this,
                { loginInfo ->
                    saveOrUpdateLoginInfo(loginInfo, true)
                    funSuccess?.invoke(loginInfo)
                },
                funFail
            )
        }
    }

    fun updateBabyInfo(
        babyInfoBean: BabyInfoBean,
        funSuccess: (() -> Unit)? = null,
        funFail: ((String) -> Unit)? = null
    ) {

        //先更新当前缓存baby数据，在更新UserInfo
        AccountRepository.saveBabyInfo(babyInfoBean)
        val userInfo = AccountRepository.userInfo
        if (userInfo != null) {
            // The user's baby list is replaced by a one-element list, so any other babies it held
            // are dropped.
            val babyInfoList = arrayListOf<BabyInfoBean>()
            babyInfoList.add(babyInfoBean)
            userInfo.user_baby = babyInfoList
            AccountRepository.saveUserInfo(userInfo)
        }

        // Without a user only the local cache changes and success is reported at once; with one,
        // the flag is raised and the server update is started without waiting for it before
        // analytics runs.
        if (AccountRepository.userInfo == null) {
            funSuccess?.invoke()
        } else {
            UpdateUserInfoRepository.updateUserInfoVar(true)
            updateUserInfo({ funSuccess?.invoke() }, funFail)
        }

        babyInfoBean.birthday.apply {
            if (this > 0) {
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                // Birthday is taken as seconds and scaled to milliseconds; 86400 becomes
                // Date(86400000), one day after the epoch.
                val date = Date(this * 1000)
                AiolosAnalysisManager.getInstance()
                    .setCS("bym", formatter.format(date))
            }
        }
        if (!TextUtils.isEmpty(babyInfoBean.name)) {
            AiolosAnalysisManager.getInstance()
                .setCS("bna", babyInfoBean.name)
        }

        if (!babyInfoBean.isNotSetSex) {
            var sex = 1
            // Sex "1" is sent as 1; any other set value is sent as 2.
            if ("1" != babyInfoBean.sex) {
                sex = 2
            }
            AiolosAnalysisManager.getInstance()
                .setCS("bsx", sex.toString())
        }
    }

    /**
     * A null loginInfo acts as logout: every cache below is written with null.
     */
    fun saveOrUpdateLoginInfo(loginInfo: LoginInfoBean?, isUserInfoUpdate: Boolean = false) {

        var userInfo: UserInfoBean? = null
        var babyInfo: BabyInfoBean? = null
        var ucenter: UcenterBean? = null
        var thirdBindInfo: ThirdBindInfoBean? = null
        var list: List<InAppOrderBean>? = null
        var superVipInfoBean: VipInfoBean? = null
        var isLogin = false
        var isLoginChanged = false
        var secretId = ""
        var signType = ""
        var signInfo = ""
        loginInfo?.let {
            //取出数据
            it.userInfo?.let { data ->
                userInfo = data
            }
            it.babyInfo?.let { data ->
                babyInfo = data
            }
            it.uCenter?.let { data ->
                ucenter = data
            }

            // Only the first third-party binding is kept.
            it.thirdBindList?.let { data ->
                if (data.isNotEmpty()) {
                    thirdBindInfo = it.thirdBindList!!.get(0)
                }
            }
            it.inApp?.let { data ->
                list = data
            }


            IndependentAppManager.setIndependent(it.independent)
        }



        userInfo?.let {
            isLogin = true
            // Read before saveUserInfo below overwrites the cache; true only when no user was
            // cached before.
            isLoginChanged = AccountRepository.userInfo == null
            // If the server sent no baby but one is cached locally, it is attached to the user and
            // the flag is raised, so the later check uploads it.
            if (babyInfo == null && AccountRepository.babyInfo != null) {
                it.addBabyInfo(AccountRepository.babyInfo)
                babyInfo = AccountRepository.babyInfo
                UpdateUserInfoRepository.updateUserInfoVar(true)
            }
            secretId = it.account_id
            signInfo = it.account_sign
            signType = it.account_sign_type
            superVipInfoBean = it.getSuperVipInfo()

            AccountSdkAnalytics.disableSynAccount()
        } ?: kotlin.run {
            isLogin = false
            isLoginChanged = AccountRepository.userInfo != null
        }
        // Writes run even for nulls, so stale data from a previous account is cleared.
        AccountRepository.saveUserInfo(userInfo)
        AccountRepository.saveBabyInfo(babyInfo)
        AccountRepository.saveThirdBind(thirdBindInfo)
        AccountRepository.saveInAppOrder(list)
        AccountRepository.saveSuperVipInfo(superVipInfoBean)
        if (isLogin) {
            ucenter?.let {
                AccountRepository.saveUcenter(it)
            }
        } else {
            // When logged out, saveUcenter is called even if ucenter is null.
            ucenter.let { AccountRepository.saveUcenter(it) }
        }

        if (isLogin) {
            AccountDsManager.saveThirdProcessInfo(secretId, signType, signInfo)
        } else {
            AccountDsManager.cleanThirdProcessInfo()
        }

        //登录状态变化时重置
        if (isLoginChanged) {
            JalnorenAccountConfig.setAccountEach(false)
        }

        // Called after all caches are saved, so listeners read the new state.
        JalnorenAccountCallback.loginStateChange(isLogin, isLoginChanged, isUserInfoUpdate)

        //登录后，本地宝宝信息同步到服务器
        if (isLogin && !isUserInfoUpdate && UpdateUserInfoRepository.needUpdateUserInfo) {
            updateUserInfo()
        }
    }

    fun clearUserData() {
        saveOrUpdateLoginInfo(null)
        // saveOrUpdateLoginInfo(null) never calls updateUserInfo because isLogin is false; the
        // flag is then cleared.
        UpdateUserInfoRepository.updateUserInfoVar(false)
    }
}
