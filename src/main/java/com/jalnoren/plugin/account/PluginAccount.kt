/*
 * An account module that registers under its module name and acts as its own IAccount
 * implementation. initSDK first starts the account SDK with the SD-card write flag and then
 * registers the route table under ROUTE_MODULE. The other methods open login screens on the
 * current activity, read membership flags from the account member data, and forward SKU lookups
 * and payments to other modules. Order sync sends the purchased SKUs to the server and refreshes
 * account data on success.
 */
package com.jalnoren.plugin.account

import android.content.Context
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bbmodule.system.route.BBRouteManager
import com.jalnoren.bbmodule.system.route.routetable.AccountBouteTable
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.bean.PurchaseDataBean
import com.jalnoren.managers.CommonLoginManager
import com.jalnoren.plugin.account.api.AccountManage
import com.jalnoren.plugin.account.bean.InAppOrderBean
import com.jalnoren.plugin.account.bean.PostSysInAppOrderBean
import com.jalnoren.plugins.interfaces.IAccount
import com.jalnoren.plugins.interfaces.IPayView
import com.jalnoren.plugins.pao.PayPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.PluginUtil
import com.ralbetec.jalnoren.account.base.AccountManager
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountHelper
import com.ralbetec.jalnoren.account.jalnoren.repository.PurchasingRepository
import com.ralbetec.jalnoren.base.proxy.JsonUtil
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 帐号插件: 初始化帐号 SDK (载入本地用户, 自动登录), 注册帐号路由表; AccountPao 的实现
 */
class PluginAccount(context: Context) : AppModule<IAccount>(context), IAccount {

    override fun getModuleName(): String {
        return AppModuleName.Account
    }

    override fun desc(): String {
        return "帐号"
    }

    override fun getModuleImpl(): IAccount {
        return this
    }

    override fun initSDK() {
        JalnorenAccountHelper.init(App.writeSDCard)
        BBRouteManager.register(AccountBouteTable(ROUTE_MODULE))
    }

    override fun showMemberLogin() {
        // Login starts from whichever activity App reports as current, with the fixed
        // member-center style constant.
        AccountManager.login().setStyle(STYLE_MEMBER_CENTER).start(App.get().curAct)
    }

    /**
     * 游戏经路由发起的登录, 结果经 LoginCallback 回给游戏
     */
    override fun showGameLogin() {
        CommonLoginManager.showLogin(null, CommonLoginManager.Style.MemberCenterStyle, null, "login")
    }

    /**
     * 校验本地登录: 刷新帐号数据, 登录失效时清除
     */
    override fun checkUser() {
        JalnorenAccountManager.get().autoLogin()
    }

    override fun isPaid(): Boolean {
        // Unlike BBPayHelper.isMembers, this reads the member data without checking login.
        return AccountManager.getMemberData().isMembers
    }

    override fun isRegularMembers(): Boolean {
        return AccountManager.getMemberData().isRegularMembers
    }

    override fun isRegularMembersOverdue(): Boolean {
        return AccountManager.getMemberData().isRegularMembersOverdue
    }

    override fun isSuperRegularMembers(): Boolean {
        return AccountManager.getMemberData().isSuperRegularMembers
    }

    override fun isSuperRegularMembersOverdue(): Boolean {
        return AccountManager.getMemberData().isSuperRegularMembersOverdue
    }

    override fun getAccount(): String? {
        // Fully qualified because a different AccountManager is imported; this one supplies the
        // user info as JSON.
        return com.ralbetec.jalnoren.baseservice.impl.AccountManager.get().userInfoJson
    }

    /**
     * 商品详情由支付页组件查询并回给游戏; 组件不存在时不处理
     */
    override fun getSkuDetails() {
        (PluginUtil.getPlugin(AppModuleName.PayView) as IPayView?)?.getSkuDetails()
    }

    override fun thirdPay(productId: String?, disPrice: String?, orderMoney: String?) {
        // The discount price wins when it is non-empty: disPrice "25" with orderMoney "30" gives
        // "25", and a null or empty disPrice gives "30".
        val price = if (TextUtils.isEmpty(disPrice)) orderMoney else disPrice
        // Name and success tip are null, and priceType "0" and from "APP" are fixed for this path;
        // the current activity hosts the payment.
        PayPao.toPay(App.get().curAct, PurchaseDataBean(null, productId, price, null, "0", "APP"))
    }

    /**
     * 恢复购买: 重新同步帐号数据和已购商品
     */
    override fun restorePurchase() {
        // Account data is resynced before the VIP goods list is refreshed.
        AccountManager.getAccountCore().synAccountData()
        PurchasingRepository.updateVipGoodsList()
    }

    override fun checkIsPaid(productId: String?) {
        // Only refreshes the VIP goods list; nothing is returned to the caller.
        PurchasingRepository.updateVipGoodsList()
    }

    /**
     * 同步应用内订单
     * @param data 已购商品标识的 json 数组
     */
    override fun sysInAppOrder(data: String?) {
        // Parses the JSON array, so ["a","b"] gives [a, b]; if fromJson returns null, the method
        // returns without sending a request.
        val skuList: List<String> = JsonUtil.fromJson(data, Array<String>::class.java)?.toList() ?: return
        // A missing phone number is sent as an empty string rather than null.
        val body = NetUtil.createRequestBody(
            PostSysInAppOrderBean(skuList, ApkUtil.getAppName(), AccountManager.getUserData().phone ?: "", "2", App.get().channel)
        )
        // The network call runs on the IO scheduler and the observer receives the result on the
        // main thread.
        AccountManage.get().sysInAppOrder(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BBResponseObserver<BaseRespBean<List<InAppOrderBean>>>() {
                override fun onSuccess(t: BaseRespBean<List<InAppOrderBean>>?) {
                    LogUtil.i(TAG, "sysInAppOrder ${t?.info}")
                    // The server's info is logged, then account data is resynced so the local
                    // state picks up the synced orders.
                    AccountManager.getAccountCore().synAccountData()
                }
            })
    }

    companion object {
        private const val TAG = "PluginAccount"
        /**
         * The route module key passed to AccountBouteTable when the SDK starts.
         */
        const val ROUTE_MODULE = "account"
        private const val STYLE_MEMBER_CENTER = 5
    }
}
