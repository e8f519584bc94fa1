/*
 * Pay-view module that opens payment pages, starts in-app purchases and buys memberships by
 * package, handing the work to PurchaseManager, VipPurchaseLogic and PaymentSession. toPayMethod
 * and retryToPay both end in launch, which stores the data and listener in PaymentSession before
 * starting a page; the page chosen depends on the listener's type. toPayMethod clears the coupon
 * and channel choice first, while retryToPay leaves them. Purchases coming from the game route are
 * turned into route-table data and sent through PayViewPao.
 */
package com.jalnoren.plugin.payview

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.jalnoren.base.AppModule
import com.jalnoren.bean.PurchaseDataBean
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.listeners.IVipPurchaseListener
import com.jalnoren.managers.paymethod.BBPayOrderInfo
import com.jalnoren.managers.paymethod.BasePayMethodListener
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.managers.paymethod.PayMethodMemberListener
import com.jalnoren.managers.paymethod.PayMethodPurchasingListener
import com.jalnoren.plugin.payview.activity.PayMethodMemberActivity
import com.jalnoren.plugin.payview.activity.PayMethodNormalActivity
import com.jalnoren.plugin.payview.activity.PayMethodPurchasingActivity
import com.jalnoren.plugin.payview.business.PurchaseManager
import com.jalnoren.plugin.payview.business.VipPurchaseLogic
import com.jalnoren.plugin.payview.coupon.PaymentSession
import com.jalnoren.plugins.interfaces.IPay
import com.jalnoren.plugins.interfaces.IPayView
import com.jalnoren.plugins.pao.PayViewPao

/**
 * 支付页面组件: 会员/内购支付页, 游戏内购, 按套餐购买会员
 */
class PluginPayView(context: Context) : AppModule<IPayView>(context), IPayView, IPay {

    override fun desc(): String {
        return "支付页面组件"
    }

    override fun getModuleName(): String {
        return AppModuleName.PayView
    }

    override fun getModuleImpl(): IPayView {
        return this
    }

    override fun createPayMethodData(id: Int): PayMethodData? {
        return PurchaseManager.findPurchaseData(id)
    }

    override fun payVipByPackageId(packageId: String?, iVipPurchaseListener: IVipPurchaseListener?) {
        VipPurchaseLogic().purchase(packageId, iVipPurchaseListener)
    }

    override fun toPayMethod(activity: Activity, data: PayMethodData, listener: BasePayMethodListener?) {
        // 新的支付流程: 不沿用上一次选的优惠券和支付方式
        PaymentSession.selectedCoupon = null
        PaymentSession.selectedIndex = 0
        launch(activity, data, listener)
    }

    override fun retryToPay(activity: Activity, data: PayMethodData, listener: BasePayMethodListener?) {
        // Does not reset the coupon or the selected index, so the reopened page starts from
        // whatever PaymentSession still holds.
        launch(activity, data, listener)
    }

    override fun toPurchasing(data: PayMethodData, ident: String?, isLimitFree: Boolean, userType: String?) {
        // A null user type is passed on as an empty string.
        PurchaseManager.purchase(data, ident, isLimitFree, userType ?: "")
    }

    override fun getSkuDetails(callBAck: IPayView.CallBack) {
        // Each SKU is serialised to JSON on its own; a null list reaches the callback as an empty
        // list.
        PurchaseManager.loadSkuDetails({ list ->
            callBAck.success(list?.map { Gson().toJson(it) }?.toMutableList() ?: mutableListOf())
        }, null)
    }

    override fun getSkuDetails() {
        // Unlike the overload above, this one passes nothing back to the caller.
        PurchaseManager.refreshSkuDetails()
    }

    /**
     * 游戏路由的购买 (PayPao): 普通支付页
     */
    override fun toPay(activity: Activity?, purchaseDataBean: PurchaseDataBean?) {
        val bean = purchaseDataBean ?: return
        // Returns silently if either argument is null. A priceType that is missing or not an
        // integer becomes 0: "2" gives 2, "abc" gives 0.
        PayViewPao.toPay(activity ?: return, PayMethodData.createRouteTableData(bean.name, bean.id, bean.price,
            bean.successTip, null, bean.priceType?.toIntOrNull() ?: 0), null)
    }

    private fun launch(activity: Activity, data: PayMethodData, listener: BasePayMethodListener?) {
        // A null listener is replaced by one that ignores success and failure, so PaymentSession
        // is always handed a listener.
        PaymentSession.setPayment(data, listener ?: object : BasePayMethodListener {
            override fun paySuccess(bbPayOrderInfo: BBPayOrderInfo?) {}
            override fun payFailure(code: Int, msg: String?) {}
        })
        // The branch tests the original listener, so a null listener opens the normal page. The
        // purchasing type is tested before the member type, so it wins for an object that
        // implements both.
        when (listener) {
            is PayMethodPurchasingListener -> PayMethodPurchasingActivity.launch(activity)
            is PayMethodMemberListener -> PayMethodMemberActivity.launch(activity)
            else -> PayMethodNormalActivity.launch(activity)
        }
    }
}
