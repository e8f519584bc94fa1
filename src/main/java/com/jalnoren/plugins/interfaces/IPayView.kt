package com.jalnoren.plugins.interfaces

import android.app.Activity
import com.jalnoren.listeners.IVipPurchaseListener
import com.jalnoren.managers.paymethod.BasePayMethodListener
import com.jalnoren.managers.paymethod.PayMethodData

/**
 * @desc：会员支付弹框
 */
interface IPayView {
    /**
     * @desc：创建支付弹框需要的数据
     */
    fun createPayMethodData(id: Int): PayMethodData?

    /**
     * 按套餐ID直接发起支付
     * @param packageId 套餐ID
     * @param iVipPurchaseListener 支付回调
     */
    fun payVipByPackageId(packageId: String?, iVipPurchaseListener: IVipPurchaseListener?)

    /**
     * 显示会员支付页面，具体支付和样式由外部接入方实现
     *
     * @param activity
     * @param data
     * @param listener 支付回调
     */
    fun toPayMethod(activity: Activity, data: PayMethodData, listener: BasePayMethodListener?)

    /**
     * 支付失败后，重试支付
     *
     * @param activity
     * @param data
     * @param listener 支付回调
     */
    fun retryToPay(activity: Activity, data: PayMethodData, listener: BasePayMethodListener?)

    /**
     * 发起购买
     * @param data
     * @param ident
     * @param isLimitFree
     * @param userType
     */
    fun toPurchasing(data: PayMethodData, ident: String?, isLimitFree: Boolean, userType: String?)

    /**
     * Receives the SKU detail strings as a mutable list.
     */
    interface CallBack {
        fun success(result: MutableList<String>)
    }

    /**
     * Two forms: one delivers the result through the callback, the other gives no result back to
     * the caller.
     */
    fun getSkuDetails(callBAck: CallBack)
    fun getSkuDetails()
}
