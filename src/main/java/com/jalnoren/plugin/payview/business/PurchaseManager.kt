/*
 * Runs one purchase for the game side, from the entry call to the pay result. purchase stores the
 * request in the object's fields and posts routing to the UI thread. Logged-in users go through
 * verification; everyone else goes through login. Both paths reach checkAccessAndPay, which
 * unlocks without paying when the item is already owned, the user is a member, or the limited-free
 * rule matches; otherwise it pays and reports success or failure to the game. loadSkuDetails
 * fetches the product list separately and caches it for findPurchaseData. Because the request
 * lives in shared fields, a later purchase call replaces them for any flow still running.
 */
package com.jalnoren.plugin.payview.business

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.game.callback.PayGameCallback
import com.jalnoren.helper.BBPayHelper
import com.jalnoren.listeners.VerifyListener
import com.jalnoren.managers.paymethod.BBPayOrderInfo
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.managers.paymethod.PayMethodPurchasingListener
import com.jalnoren.plugin.account.api.AccountManage
import com.jalnoren.plugin.account.bean.InAppOrderBean
import com.jalnoren.plugin.account.bean.PostSysInAppOrderBean
import com.jalnoren.plugin.payview.api.manage.PayViewManage
import com.jalnoren.plugin.payview.bean.SkuDetailBean
import com.jalnoren.plugin.payview.dialog.PurchasesResultDialog
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.plugins.pao.PayViewPao
import com.jalnoren.plugins.pao.VerifyPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.CollectionUtil
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.account.base.AccountManager
import com.ralbetec.jalnoren.account.base.interfaces.ILoginListener
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import rx.Observer

/**
 * 用户内购、VIP、限免业务处理管理类
 */
object PurchaseManager {

    private const val TAG = "MerchandisePurchaseManager_TAG"

    //支付数据
    private var payMethodData: PayMethodData? = null

    //商品标识
    private var productId: String? = null

    //是否限免
    private var isLimitFree: Boolean? = false

    //用户类型
    private var userType: String? = null

    /**
     * Holds the userType values that isFreeForUser compares against. With SOURCE retention the
     * annotation itself is dropped at compile time, so only the companion constants matter.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PurchaseType {
        companion object Constants {
            const val TYPE_ONE = "1"
            const val TYPE_TWO = "2"
            const val TYPE_THREE = "3"
        }
    }

    //获取内购产品列表数据
    private var skuDetails: List<SkuDetailBean>? = null

    /**
     * 内购、限免、VIP的统一购买入口
     */
    fun purchase(
        data: PayMethodData,
        productId: String? = "", isLimitFree: Boolean = false, userType: String
    ) {
        // Without a network connection the call ends here without storing the request or sending
        // any game callback.
        if (!NetUtil.isNetActive()) {
            //没网不处理（拦截）
            return
        }
        // These fields must be set before the task is posted, because checkAccessAndPay and
        // startPurchase read them only after the login or verification finishes asynchronously.
        this.payMethodData = data
        this.productId = productId
        this.isLimitFree = isLimitFree
        this.userType = userType
        //走购买入口
        UIUtil.postTaskSafely(Runnable {
            routeByLogin()
        })
    }

    /**
     * 根据登录状态准备走购买流程
     */
    private fun routeByLogin() {
        // The login check decides the route: a logged-in user is verified first, and anyone else
        // must log in.
        if (AccountManager.getUserData().isLogin()) {
            startVerify()
        } else {
            // After a successful login the flow skips verification and goes straight to
            // checkAccessAndPay.
            openLogin()
        }
    }

    /**
     * 打开登录页面（去登录）
     */
    private fun openLogin() {
        //打开登录页面
        AccountManager.login()
            .setStyle(4)
            .setListener(LoginSuccessListener())
            .start(App.get().curAct)
    }

    /**
     * 打开验证页面
     */
    private fun startVerify() {
        VerifyPao.showVerify(1, 10015, "内购", VerifyCallback())
    }

    //登录成功
    private class LoginSuccessListener : ILoginListener() {
        override fun success() {
            //再次走流程
            checkAccessAndPay()
        }
    }

    //验证操作
    private class VerifyCallback : VerifyListener {
        /**
         * Both the success and failure callbacks of the list refresh continue to
         * checkAccessAndPay, so the check still runs after a failed refresh, using whatever owned
         * list was already loaded.
         */
        override fun verifySuccessful() {
            //刷新数据后再次走流程
            AccountManager.getInAppOrderData().loadVipGoodsList(
                { checkAccessAndPay() },//成功后，走支付流程
                { checkAccessAndPay() })
        }

        /**
         * A failed verification ends the flow here, and the game receives no pay callback.
         */
        override fun verifyFailure(flag: Boolean) {

        }
    }

    /**
     * 校验是否可以支付，如果可以就走，如果不可以就不走
     */
    private fun checkAccessAndPay() {
        // A false result means the item is unlocked for free, so the game gets the success
        // callback without any payment.
        if (needsPurchase(productId)) {
            //走支付
            startPurchase()
        } else {
            //支付成功回调游戏
            sendPaySuccessCallback()
        }
    }

    /**
     * 根据产品标识判断用户是否需要购买
     * @param productId 产品标识
     * @return true：走支付；false：不走支付
     */
    private fun needsPurchase(productId: String?): Boolean {
        //是否花钱
        //1.是否能获取到对应的产品标识
        if (productId.isNullOrEmpty()) {
            //获取不到，走支付
            BBLogUtil.d(TAG, "商品标识为空")
            // With no product id there is nothing to compare against the owned list, so the user
            // is always sent to pay.
            return true
        }
        //2、是否已经购买过
        AccountManager.getInAppOrderData().vipGoodsList?.forEach {
            // The checks run in a fixed order: owned list first, then membership, then the
            // limited-free rule. The first match decides the result and picks the toast, so an
            // owned item shows the "already purchased" toast even for a member.
            if (it.sku == productId) {
                //已购买过，不走支付，并且解锁
                scheduleAlreadyPurchasedToast()
                BBLogUtil.d(TAG, "解锁，通过账号已购买列表")
                return false
            }
        }
        //3、是否为VIP，走免费
        if (BBPayHelper.isMembers) {
            //是vip，不需要支付
            scheduleUnlockedToast()
            BBLogUtil.d(TAG, "解锁，通过vip")
            return false
        }
        //4、是否限免内容，走免费
        if (isFreeForUser(isLimitFree, userType)) {
            //限免了，不需要支付
            BBLogUtil.d(TAG, "解锁，通过限免")
            scheduleUnlockedToast()
            return false
        }
        //其他情况都走支付
        return true
    }

    /**
     * 判断该用户是否属于限免条件
     * @param isLimitFree 产品是否需要限免
     * @param userType 1：全部用户；2：付过费的用户；3：没付过费的用户
     * @return 是否需要限免；true：走限免；false：不走限免
     */
    fun isFreeForUser(isLimitFree: Boolean?, userType: String?): Boolean {
        // A null flag counts the same as true. Only an explicit false skips the user-type table.
        if (isLimitFree == null || isLimitFree) {
            val isLogin = AccountManager.getUserData().isLogin
            val isOpenVip = AccountManager.getUserData().isPayVip
            BBLogUtil.d(TAG, "是否限免：「是否登录：${isLogin}, 是否曾经付费过:${isOpenVip}」")
            // Worked example: a logged-in user who has paid, with type "3", gets false; a user who
            // is not logged in or has never paid, with type "3", gets true. Type "1" is free in
            // both branches, and any unknown type is never free.
            return if (isLogin && isOpenVip) {
                when (userType) {
                    PurchaseType.TYPE_ONE -> true
                    PurchaseType.TYPE_TWO -> true
                    PurchaseType.TYPE_THREE -> false
                    else -> false
                }

            } else {
                when (userType) {
                    PurchaseType.TYPE_ONE -> true
                    PurchaseType.TYPE_TWO -> false
                    PurchaseType.TYPE_THREE -> true
                    else -> false
                }
            }
        } else {
            return false
        }
    }

    /**
     * 稍后提示：已为您解锁该内容
     */
    private fun scheduleUnlockedToast() {
        // The toast is posted to run later instead of immediately, so it appears after the current
        // routing step has finished.
        UIUtil.postTaskDelay(Runnable {
            showUnlockedToast()
        }, 1)
    }

    private fun showUnlockedToast() {
        ToastUtil.toastShort("已为您解锁该内容")
    }

    /**
     * 稍后提示：您已购买过该内容
     */
    private fun scheduleAlreadyPurchasedToast() {
        UIUtil.postTaskDelay(Runnable {
            showAlreadyPurchasedToast()
        }, 1)
    }

    private fun showAlreadyPurchasedToast() {
        ToastUtil.toastShort("您已购买过该内容")
    }

    /**
     * 开始支付
     */
    private fun startPurchase() {
        //判断网络
        if (!NetUtil.isNetActive()) {
            //提示当前无网络
            UIUtil.postTaskSafely {
                showNoNetworkToast()
            }
            return
        }
        // If no pay data is stored, nothing happens and the game receives no callback.
        payMethodData?.let { payMethodData ->
            if (TextUtils.equals(payMethodData.price, "0")) {
                //内购-价格为0，直接向后端提交订单
                BBLogUtil.d(TAG, "商品价格为0元")
                // TextUtils.equals matches only the exact string "0", so a price such as "0.00"
                // goes through normal payment. A null product id here means no order and no
                // callback.
                productId?.let {
                    submitOrder(arrayListOf<String>(it))
                    // The success callback is sent right after the order request is subscribed,
                    // without waiting for the server's response.
                    sendPaySuccessCallback()
                }
                return
            }
            //获取Activity
            val activity = App.get().mainActivity

            val purchasesListener = object : PayMethodPurchasingListener {
                override fun paySuccess(payOrderInfo: BBPayOrderInfo?) {
                    BBLogUtil.d(TAG, "支付成功")
                    val resultDialog = PurchasesResultDialog(
                        activity,
                        5
                    )
                    resultDialog.setRightClickListener {
                        resultDialog.dismiss()
                    }
                    // The game callback and the ad are tied to the dismissal, so they fire once
                    // however the dialog is closed, not only through the right button.
                    resultDialog.setOnDismissListener {
                        //支付成功回调游戏
                        sendPaySuccessCallback()
                        //支付成功展现广告
                        BBAdSystemPao.showRecommendAd("rec_ad_purchasing_buy")
                    }
                    resultDialog.show()
                    //刷新数据
                    AccountManager.getInAppOrderData().loadVipGoodsList({ }, { })
                }

                override fun payFailure(code: Int, msg: String?) {
                    BBLogUtil.d(TAG, "支付失败")
                    // Code 4 shows a dialog carrying the returned message and offers no retry;
                    // closing it always reports failure.
                    if (code == 4) {
                        val purchasesResultDialog = PurchasesResultDialog(
                            activity,
                            7, msg
                        )
                        purchasesResultDialog.setRightClickListener {
                            purchasesResultDialog.dismiss()
                        }
                        purchasesResultDialog.setOnDismissListener {
                            //支付失败回调游戏
                            sendPayFailCallback()
                        }
                        purchasesResultDialog.show()
                    } else {
                        val purchasesResultDialog = PurchasesResultDialog(
                            activity,
                            6
                        )
                        //未点击重试时关闭弹窗视为取消
                        var cancel = true
                        // Keeps a reference to this anonymous listener so that a retried payment
                        // reports back to these same handlers.
                        val listener = this
                        purchasesResultDialog.setRightClickListener {
                            // The flag is cleared before dismiss, so the dismiss listener sees
                            // that a retry was chosen and does not report failure to the game.
                            cancel = false
                            purchasesResultDialog.dismiss()
                            // Under Unity the retry is posted with a 100 delay instead of running
                            // straight after the dialog is dismissed.
                            if (App.get().u3d) {
                                //Unity 下延迟重试支付
                                UIUtil.postTaskDelay(Runnable {
                                    PayViewPao.retryToPay(activity, payMethodData, listener)
                                }, 100)
                            } else {
                                PayViewPao.retryToPay(activity, payMethodData, listener)
                            }

                        }
                        purchasesResultDialog.setOnDismissListener {
                            if (cancel) {
                                //支付失败回调游戏
                                sendPayFailCallback()
                            }
                        }
                        purchasesResultDialog.show()
                    }
                }

                // Closing the pay view counts as a failure for the game.
                override fun payClose() {
                    BBLogUtil.d(TAG, "支付取消")
                    //支付取消按失败回调游戏
                    sendPayFailCallback()
                }
            }
            PayViewPao.toPay(activity, payMethodData, purchasesListener)
        }
    }

    /**
     * 提交“虚拟订单”
     * @param list 需要提交的商品标识
     */
    private fun submitOrder(list: ArrayList<String>) {
        // A missing phone number is sent as an empty string, and the list holds only the current
        // product id.
        val body = NetUtil.createRequestBody(
            PostSysInAppOrderBean(
                list,
                ApkUtil.getAppName(),
                AccountManager.getUserData().phone ?: "",
                "2",
                App.get().channel
            )
        )
        // The response is handled only by InAppOrderObserver, which adds no handling of its own
        // here, so nothing in this object reacts to the result.
        AccountManage.get().sysInAppOrder(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(InAppOrderObserver())
    }

    /**
     * 向游戏端发送“支付失败”回调
     * -这是屏幕上对于用户无感知的操作
     */
    private fun sendPayFailCallback() {
        // The game receives the same "RESULT" key with an empty value in both callbacks; only the
        // event name tells failure from success.
        GameCallbackManager.gameCallback(
            "CAMERA_CALLBACK_PAY_FAIL",
            "RESULT",
            ""
        )
    }

    /**
     * 向游戏端发送“支付成功”回调
     * -这是屏幕上对于用户无感知的操作
     */
    private fun sendPaySuccessCallback() {
        GameCallbackManager.gameCallback(
            "CAMERA_CALLBACK_PAY_SUCCEED",
            "RESULT",
            ""
        )
    }

    /**
     * 加载内购商品列表
     * @param onSuccess 请求返回回调；请求失败时传入 null
     * @param onFailure 无网络或请求异常回调
     */
    fun loadSkuDetails(onSuccess: ((List<SkuDetailBean>?) -> Unit)?, onFailure: (() -> Unit)?) {
        // Without a network connection the game gets status "0" and only onFailure runs; onSuccess
        // is not called.
        if (!NetUtil.isNetActive()) {
            //回调游戏
            PayGameCallback.callGetSkuDetails("0", "无网络", null)
            onFailure?.invoke()
            return
        }
        // This chain uses the fully qualified rx schedulers because the imported Schedulers and
        // AndroidSchedulers belong to io.reactivex, which submitOrder uses instead.
        PayViewManage.get()
            .loadSkuDetails()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(SkuDetailsObserver(onFailure, onSuccess))
    }

    /**
     * 刷新商品信息
     */
    fun refreshSkuDetails() {
        // A refresh with no callbacks only updates the cache and notifies the game.
        loadSkuDetails(null, null)
    }

    /**
     * 根据商品 id 查找对应的支付数据
     */
    fun findPurchaseData(id: Int): PayMethodData? {
        // Returns null until a successful load has filled the cache. For example, a cached entry
        // with id 12 yields pay data whose id field is the string "12".
        if (skuDetails.isNullOrEmpty()) {
            return null
        }
        for (detail in skuDetails!!) {
            if (detail.id == id) {
                return PayMethodData.createPurchasingData(
                    detail.name, "${detail.id}", detail.price, detail.productId, 1
                )
            }
        }
        return null
    }

    private class SkuDetailsObserver(
        private val onFailure: (() -> Unit)?,
        private val onSuccess: ((List<SkuDetailBean>?) -> Unit)?
    ) :
        Observer<BaseRespBean<List<SkuDetailBean>>> {

        override fun onCompleted() {

        }

        /**
         * A request error goes to onFailure, and onSuccess is not called.
         */
        override fun onError(e: Throwable?) {
            //回调游戏
            PayGameCallback.callGetSkuDetails("0", "$e", null)
            onFailure?.invoke()
        }

        override fun onNext(baseRespBean: BaseRespBean<List<SkuDetailBean>>?) {
            //成功
            if (baseRespBean != null && baseRespBean.isSuccess) {
                // Each item runs handleLocalIsLimitfree before the list is cached and passed on,
                // so every consumer sees the rechecked values.
                if (!CollectionUtil.isEmpty(baseRespBean.data)) {
                    //本地再校验一遍
                    baseRespBean.data.forEach {
                        it.handleLocalIsLimitfree()
                    }
                }
                // On a successful response the cache is replaced even if the data is empty or
                // null, and findPurchaseData then returns null.
                skuDetails = baseRespBean.data
                //回调游戏
                PayGameCallback.callGetSkuDetails(
                    "1", baseRespBean.info, baseRespBean.data
                )
                onSuccess?.invoke(baseRespBean.data)
            } else {
                // An unsuccessful or null response still calls onSuccess, but with null. The game
                // gets the server's info text, or a fallback message when that text is empty.
                if (TextUtils.isEmpty(baseRespBean?.info)) {
                    //回调游戏
                    PayGameCallback.callGetSkuDetails("0", "未知错误", null)
                    onSuccess?.invoke(null)
                } else {
                    //回调游戏
                    PayGameCallback.callGetSkuDetails("0", baseRespBean!!.info, null)
                    onSuccess?.invoke(null)
                }
            }
        }
    }

    private class InAppOrderObserver :
        BBResponseObserver<BaseRespBean<List<InAppOrderBean>>>()

    private fun showNoNetworkToast() {
        ToastUtil.toastShort("当前无网络，请检查网络设置。")
    }
}
