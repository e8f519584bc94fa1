/*
 * Keeps the signed-in account's records in memory and mirrors each one to DataStorage as Gson
 * JSON, with one slot per record type. initAccountData restores every record and rebuilds the VIP
 * list with the locally saved super VIP entry. It then asks AccountDsManager to load shared
 * credentials, which happens only when no user was restored. Each save method sets the field first
 * and writes an empty string for null, which initAccountData reads back as null. The account
 * getters prefer the user record and fall back to AccountDsManager.
 */
package com.ralbetec.jalnoren.account.jalnoren.repository

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.account.jalnoren.manager.AccountDsManager
import com.ralbetec.jalnoren.account.jalnoren.repository.storage.DataStorage
import com.ralbetec.jalnoren.account.core.bean.jalnoren.BabyInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.InAppOrderBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UcenterBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.VipInfoBean
import com.ralbetec.jalnoren.account.core.utils.SpUtil

/**
 * Description:业务安全的包装存储类 不直接更改存储的类
 */
object AccountRepository {

    /**
     * These are public vars, so callers can assign them directly, but only the save methods also
     * persist the value.
     */
    var userInfo: UserInfoBean? = null
    var babyInfo: BabyInfoBean? = null
    var ucenter: UcenterBean? = null
    var bindInfo: ThirdBindInfoBean? = null
    var inAppOrders: List<InAppOrderBean>? = null
    var gson = Gson()

    /**
     * 初始化数据
     */
    fun initAccountData() {
        val userInfoStr = DataStorage.readData("0001")
        // An empty slot leaves the record null without calling Gson.
        userInfo = if (!TextUtils.isEmpty(userInfoStr))
            gson.fromJson(userInfoStr, object : TypeToken<UserInfoBean>() {}.type) as UserInfoBean? else null

        // A restored user supplies babyInfo from its own field, so slot "0002" is read only when
        // there is no user.
        babyInfo = if (userInfo != null) {
            userInfo!!.babyInfo
        } else {
            val babyInfoStr = DataStorage.readData("0002")
            if (!TextUtils.isEmpty(babyInfoStr))
                gson.fromJson(babyInfoStr, object : TypeToken<BabyInfoBean>() {}.type) as BabyInfoBean? else null
        }
        if (userInfo != null) {
            // A null list is replaced with an empty ArrayList so the removal and the append below
            // can run.
            if (userInfo!!.vip_list == null) {
                userInfo!!.vip_list = ArrayList()
            }
            //以本地保存的超级会员信息替换列表中 vip_type 为 "0" 的项
            val filterVipList = ArrayList<VipInfoBean>()
            // Matches are collected first and removed afterwards, because removing from the list
            // while iterating over it can throw ConcurrentModificationException.
            for (vipInfo in userInfo!!.vip_list!!) {
                if (vipInfo.vip_type == "0") {
                    filterVipList.add(vipInfo)
                }
            }
            userInfo!!.vip_list!!.removeAll(filterVipList)


            // Example: a list with types "1" and "0" plus a saved entry ends as the type "1" item
            // followed by the saved one. With nothing saved, only the type "1" item remains.
            val superVipInfo = getSuperVipInfo()
            if (superVipInfo != null) {
                userInfo!!.vip_list!!.add(superVipInfo)
            }
        }

        val ucenterStr = DataStorage.readData("0003")
        ucenter = if (!TextUtils.isEmpty(ucenterStr))
            gson.fromJson(ucenterStr, object : TypeToken<UcenterBean>() {}.type) as UcenterBean? else null

        val thirdBindStr = DataStorage.readData("0004")
        bindInfo = if (!TextUtils.isEmpty(thirdBindStr))
            gson.fromJson(thirdBindStr, object : TypeToken<ThirdBindInfoBean>() {}.type) as ThirdBindInfoBean? else null

        val inAppOrderStr = DataStorage.readData("0005")
        inAppOrders = if (!TextUtils.isEmpty(inAppOrderStr))
            gson.fromJson(inAppOrderStr, object : TypeToken<List<InAppOrderBean>>() {}.type) as List<InAppOrderBean>?
        else null

        //加载账号互通的数据
        AccountDsManager.loadThirdProcessInfo()
    }

    /**
     * 保存用户信息
     */
    fun saveUserInfo(data: UserInfoBean?) {
        this.userInfo = data
        // Null is stored as an empty string, which initAccountData treats as absent.
        val userInfo = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0001", userInfo)
    }

    /**
     * 保存宝宝信息
     */
    fun saveBabyInfo(data: BabyInfoBean?) {
        this.babyInfo = data
        val babyInfo = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0002", babyInfo)
    }

    /**
     * 保存Ucenter 信息
     */
    fun saveUcenter(data: UcenterBean?) {
        this.ucenter = data
        val ucenterStr = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0003", ucenterStr)
    }

    /**
     * 保存三方绑定信息
     */
    fun saveThirdBind(data: ThirdBindInfoBean?) {
        this.bindInfo = data
        val thirdBindStr = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0004", thirdBindStr)
    }

    /**
     * 保存应用内订单
     */
    fun saveInAppOrder(data: List<InAppOrderBean>?) {
        this.inAppOrders = data
        val inAppData = if (data == null) "" else gson.toJson(data)
        DataStorage.writeData("0005", inAppData)
    }


    /**
     * 保存超级会员信息
     */
    fun saveSuperVipInfo(data: VipInfoBean?) {

        // Stored through SpUtil rather than DataStorage, and an empty string clears it because
        // getSuperVipInfo reads empty as none.
        if (data == null) {
            SpUtil.getInstance().putString(SUPER_VIP_INFO, "", true)
        } else {
            val str = gson.toJson(data)
            SpUtil.getInstance().putString(SUPER_VIP_INFO, str, true)
        }
    }

    private fun getSuperVipInfo(): VipInfoBean? {

        val value = SpUtil.getInstance().getString(SUPER_VIP_INFO, "", true)

        return if (value == null || value.isEmpty())
            null
        else gson.fromJson(value, object : TypeToken<VipInfoBean>() {}.type) as VipInfoBean?

    }

    private const val SUPER_VIP_INFO = "SUPER_VIP_INFO"


    /**
     * 获取 AccountId
     */
    fun getAccountId(): String {
        // The fallback applies when there is no user or its field is null. AccountDsManager then
        // returns an empty string if it holds no shared bean.
        return userInfo?.account_id ?: AccountDsManager.getAccountId()
    }

    /**
     * 获取 AccountSignType
     */
    fun getAccountSignType(): String {
        return userInfo?.account_sign_type ?: AccountDsManager.getAccountSignType()
    }

    /**
     * 获取 AccountSign
     */
    fun getAccountSign(): String {
        return userInfo?.account_sign ?: AccountDsManager.getAccountSign()
    }
}
