/*
 * Buys a VIP package by ID: purchase checks for a non-empty ID and a logged-in user, fetches the
 * package and pay-channel list through VipModelPresenter, takes the first package whose ID matches
 * and opens the pay view for it. Control moves through callbacks: the presenter callback feeds
 * findPackage, findPackage reports to a VipPackageCallback, and PurchaseCallback turns a found
 * package into pay data and wraps the caller's listener in PayResultListener. Each failure path,
 * including a cancelled or closed payment, ends in the same IVipPurchaseListener.onFail, which
 * carries no reason. The only state kept is the listener that each callback holds.
 */
package com.jalnoren.plugin.payview.business

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.listeners.IVipPurchaseListener
import com.jalnoren.managers.paymethod.BBPayOrderInfo
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.managers.paymethod.PayMethodMemberListener
import com.jalnoren.plugins.pao.HuaweiPao
import com.jalnoren.plugins.pao.PayViewPao
import com.jalnoren.utils.CollectionUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean
import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback
import com.ralbetec.android.account.ordercenter.mvp.persent.VipModelPresenter
import com.ralbetec.jalnoren.account.base.AccountManager
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.network.bean.ErrorEntity

/**@Description vip会员 购买套餐逻辑*/
class VipPurchaseLogic {

    /**
     * For one response, findPackage calls exactly one of these: onFound for the first match, or
     * onNotFound when there is no data or no match.
     */
    interface VipPackageCallback {
        fun onFound(vipPlanInfoBean: VipPackageInfoBean)
        fun onNotFound()
    }

    //查询套餐列表
    private fun fetchPackageList(packageId: String, callback: VipPackageCallback?) {
        // An empty ID fails before any request is made; requestPackage turns a null ID into an
        // empty one, so a null ID also ends here.
        if (TextUtils.isEmpty(packageId)) {
            callback?.onNotFound()
            return
        }
        //套餐和支付方式的回调
        val packageCallback = object : IPackageAndPayChannelCallback {

            // The match is worked out in findPackage, which also handles a null bean.
            override fun getVipPackageAndPayChannel(matrixBean: VipPackageAndPayChannelListBean?) {
                findPackage(packageId, matrixBean, callback)
            }

            // Any request error is reported as not found, and the error entity is dropped.
            override fun fail(errorEntity: ErrorEntity?) {
                callback?.onNotFound()
            }

            // These UI hooks are empty, so this flow shows no loading dialog or toast and does not
            // act on login prompts.
            override fun showLoadingDialog() {}

            override fun hideLoadingDialog() {}

            override fun onAfter() {}

            override fun showToast(errorMsg: String?) {}

            override fun needSmsCodeCheckLogin() {}

            override fun reLogin() {}
        }
        //处理套餐
        if (HuaweiPao.getHuaweiPayPlugin() != null) {
            // getVipSuperPackage is used only when the Huawei pay plugin exists and the channel is
            // Huawei; every other case uses getVipMatrixSuperPackage.
            if (ChannelUtil.isHuawei()) {//华为的会员
                // The presenter is built with null and gets no view, so results arrive only
                // through packageCallback.
                VipModelPresenter(null).getVipSuperPackage(packageCallback)
            } else {
                VipModelPresenter(null).getVipMatrixSuperPackage(packageCallback)
            }
        } else {
            VipModelPresenter(null).getVipMatrixSuperPackage(packageCallback)
        }
    }

    //查找对应的套餐
    private fun findPackage(packageId: String, matrixBean: VipPackageAndPayChannelListBean?, callback: VipPackageCallback?) {
        if (matrixBean == null) {
            LogUtil.d(TAG, "vip套餐和支付通道，数据为空")
            callback?.onNotFound()
            return
        }
        val packageList = matrixBean.getPackageInfoList()
        var isFound = false
        //先判断套餐列表是否为空
        if (CollectionUtil.isEmpty(packageList)) {
            LogUtil.d(TAG, "vip套餐列表，数据为空")
            callback?.onNotFound()
            return
        }
        //循环查询对应的套餐，找到第一个即停止
        for (item in packageList) {
            // IDs are compared as text, so a package ID of 12 matches the string "12".
            if (TextUtils.equals(item?.getPackageID().toString(), packageId)) {
                //找到套餐了，如何处理的回调
                isFound = true
                callback?.onFound(item)
                LogUtil.d(TAG, "查找套餐id为$packageId，找到套餐")
                // Stopping at the first match means onFound fires only once, even if the list
                // holds duplicate IDs.
                break
            }
        }

        //没找到
        if (!isFound) {
            // The loop ended without a match.
            LogUtil.d(TAG, "查找套餐id为$packageId，未找到套餐")
            callback?.onNotFound()
        }
    }

    //根据查询出来的套餐，拉起支付
    class PurchaseCallback(private val listener: IVipPurchaseListener?) : VipPackageCallback {
        /**
         * The found package is turned into route-table pay data, and payment is launched on the
         * App's current activity.
         */
        override fun onFound(vipPlanInfoBean: VipPackageInfoBean) {
            //找到套餐了
            var payMethod=0
            //先判断是否是订阅
            if(vipPlanInfoBean.getSubscribeType() == 1){
                // A subscribe type of 1 gives payMethod 2; any other value leaves it at 0.
                payMethod=2
            }
            //套餐确定后，创建支付参数
            val payData = PayMethodData.createRouteTableData(
                vipPlanInfoBean.getName(),
                vipPlanInfoBean.getPackageID().toString(),
                vipPlanInfoBean.getPrice(),
                "付款成功",
                vipPlanInfoBean.getApple_ProductID(),
                payMethod,
            )

            //拉起支付
            PayViewPao.toPay(App.get().getCurAct(), payData, PayResultListener(listener))
        }

        override fun onNotFound() {
            // A missing package becomes a purchase failure.
            listener?.onFail()
        }

        //支付回调
        class PayResultListener(private val listener: IVipPurchaseListener?) : PayMethodMemberListener {

            /**
             * The order info is passed on as received and may be null.
             */
            override fun paySuccess(bbPayOrderInfo: BBPayOrderInfo?) {
                //处理支付成功
                listener?.onSucceed(bbPayOrderInfo)
            }

            /**
             * The status code and sign are discarded, so the caller only learns that payment
             * failed.
             */
            override fun payFailure(statusCode: Int, sign: String?) {
                //处理支付失败
                listener?.onFail()
            }

            /**
             * A cancelled payment is reported the same way as a failure.
             */
            override fun payCancel() {
                //支付取消
                listener?.onFail()
            }

            override fun payClose() {
                //支付关闭
                listener?.onFail()
            }
        }
    }

    //请求套餐
    private fun requestPackage(packageId: String?, listener: IVipPurchaseListener?) {
        fetchPackageList(packageId ?: "", PurchaseCallback(listener))
    }

    /**
     * This is the public entry point. The ID and login checks run before any request, and the
     * result reaches the caller only through the listener.
     */
    fun purchase(packageId: String?, listener: IVipPurchaseListener?) {
        if (TextUtils.isEmpty(packageId)) {
            LogUtil.d(TAG, "套餐id为空")
            listener?.onFail()
            return
        }

        // A user who is not logged in fails here without fetching packages.
        if (!AccountManager.getUserData().isLogin()) {
            LogUtil.d(TAG, "未登录")
            listener?.onFail()
            return
        }

        requestPackage(packageId, listener)
    }

    companion object {
        const val TAG = "VipPurchaseLogic_TAG"
    }

}
