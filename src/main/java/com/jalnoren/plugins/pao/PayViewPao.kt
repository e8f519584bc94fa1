/*
 * Routes payments either to a vendor pay plugin or to the IPayView module. toPay checks the
 * network first, then picks an IThirdPay plugin by channel. When none applies, it delegates to the
 * module's toPayMethod or retryToPay. With a plugin, it shows a loading dialog and wraps the
 * caller's listener, so the dialog closes on every outcome and account data is synced after
 * success. The other forwarders go straight to getInstance, whose fallback module from
 * createDefaultModule fails payments at once.
 */
package com.jalnoren.plugins.pao

import android.app.Activity
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.listeners.IVipPurchaseListener
import com.jalnoren.managers.paymethod.BBPayOrderInfo
import com.jalnoren.managers.paymethod.BasePayMethodListener
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.managers.paymethod.PayMethodMemberListener
import com.jalnoren.managers.paymethod.PayMethodPurchasingListener
import com.jalnoren.managers.paymethod.ThirdPayListener
import com.jalnoren.plugins.interfaces.IPayView
import com.jalnoren.plugins.interfaces.IThirdPay
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.PluginUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.deviceutils.DeviceUtil
import com.jalnoren.widgets.LoadingDialog
import com.ralbetec.jalnoren.account.base.AccountManager

/**
 * @desc：支付转发器
 */
object PayViewPao : BaseModulePao<IPayView>() {

    /**
     * 显示会员支付页面，具体支付和样式由外部接入方实现
     *
     * @param activity
     * @param data
     * @param listener 支付回调
     */
    @JvmStatic
    fun toPay(activity: Activity, data: PayMethodData, listener: BasePayMethodListener?) {
        // Same as toPay with retryToPay false. The flag only matters when no vendor plugin
        // applies, where it picks between the module's retryToPay and toPayMethod.
        toPay(false, activity, data, listener)
    }

    /**
     * 支付失败后，重试会员支付，具体支付和样式由外部接入方实现
     *
     * @param activity
     * @param data
     * @param listener 支付回调
     */
    @JvmStatic
    fun retryToPay(activity: Activity, data: PayMethodData, listener: BasePayMethodListener?) {
        toPay(true, activity, data, listener)
    }

    /**
     * 支付
     *
     * @param data
     * @param listener 支付回调
     */
    @JvmStatic
    fun toPay(
        retryToPay: Boolean, activity: Activity, data: PayMethodData,
        listener: BasePayMethodListener?
    ) {
        // Offline, the listener gets code 1 and a toast shows the same text, before any plugin is
        // chosen.
        if (!NetUtil.isNetActive()) {
            listener?.payFailure(1, "网络异常，请检查网络配置")
            ToastUtil.showToastShort("网络异常，请检查网络配置")
            return
        }
        // Order matters here. A Huawei channel on a non-EMUI device falls through to the Oppo and
        // Vivo checks, and any other channel gets null. A plugin name that is not registered also
        // yields null, which sends the call to the module.
        val pay: IThirdPay? = when {
            DeviceUtil.isEmui() && ChannelUtil.isHuawei() -> {
                PluginUtil.getPlugin("HuaweiPay") as IThirdPay?
            }
            ChannelUtil.isOppo() -> {
                PluginUtil.getPlugin("OppoPay") as IThirdPay?
            }
            ChannelUtil.isVivo() -> {
                PluginUtil.getPlugin("VivoUnion") as IThirdPay?
            }
            else -> null
        }
        if (pay == null) {
            if (retryToPay) {
                getInstance().retryToPay(activity, data, listener) //调起支付
            } else {
                getInstance().toPayMethod(activity, data, listener) //调起支付
            }
        } else {
            // Vendor plugins need a sku. A null or empty sku fails with code 0 before the loading
            // dialog is created, so no dialog is left open.
            if (TextUtils.isEmpty(data.sku)) {
                listener?.payFailure(0, "sku为空")
                return
            }
            //调起三方支付
            val loading = LoadingDialog.Builder().create(App.get().curAct)
            loading.show()
            // This flag is the first argument to pay; it is true only when the listener is a
            // PayMethodPurchasingListener.
            val isPurchasing = listener is PayMethodPurchasingListener
            val thirdPayListener = object : ThirdPayListener {

                override fun paySuccess(bbPayOrderInfo: BBPayOrderInfo?) {
                    loading.dismiss()
                    //支付成功后，同步一次
                    AccountManager.getAccountCore().synAccountData()
                    listener?.paySuccess(bbPayOrderInfo)
                }

                // Cancel is reported only to a PayMethodMemberListener; other listeners get no
                // callback at all, though the dialog is still dismissed.
                override fun payCancel() {
                    loading.dismiss()
                    if (listener is PayMethodMemberListener) {
                        (listener as PayMethodMemberListener).payCancel()
                    }
                }

                override fun payFailure(code: Int, msg: String?) {
                    // Only failure code 4 triggers an account sync. Every failure dismisses the
                    // dialog and is passed on with its code and message unchanged.
                    if (code == 4) {
                        //支付失败后，同步一次
                        AccountManager.getAccountCore().synAccountData()
                    }
                    loading.dismiss()
                    listener?.payFailure(code, msg)
                }
            }
            // The sku assertion holds because the isEmpty check above already returned for a null
            // sku.
            pay.pay(
                isPurchasing,
                data.productId,
                data.priceType,
                data.sku!!,
                thirdPayListener
            )
        }
    }

    /**
     * @desc：创建支付弹框需要的数据
     */
    @JvmStatic
    fun createPayMethodData(id: Int): PayMethodData? {
        return getInstance().createPayMethodData(id)
    }

    /**
     * 按套餐ID直接发起支付
     */
    @JvmStatic
    fun payVipByPackageId(packageId: String?, iVipPurchaseListener: IVipPurchaseListener?) {
        getInstance().payVipByPackageId(packageId, iVipPurchaseListener)
    }

    /**
     * Resolves to the registered PayView module, or to the failing default from createDefaultModule
     * when none exists.
     */
    @JvmStatic
    fun getInstance(): IPayView {
        return module
    }

    override fun getModuleName(): String {
        return AppModuleName.PayView
    }

    override fun createDefaultModule(): IPayView {
        // Fallback when the PayView module is absent: payments fail at once through the given
        // listener, and createPayMethodData returns null.
        return object : IPayView {
            override fun createPayMethodData(id: Int): PayMethodData? {
                return null
            }

            override fun payVipByPackageId(
                packageId: String?,
                iVipPurchaseListener: IVipPurchaseListener?
            ) {
                iVipPurchaseListener?.onFail()
            }

            override fun toPayMethod(
                activity: Activity,
                data: PayMethodData,
                listener: BasePayMethodListener?
            ) {
                listener?.payFailure(0, "支付组件为空")
            }

            override fun retryToPay(
                activity: Activity,
                data: PayMethodData,
                listener: BasePayMethodListener?
            ) {
                listener?.payFailure(0, "支付组件为空")
            }

            /**
             * In the fallback, toPurchasing and both getSkuDetails overloads do nothing, so no
             * callback ever reaches their callers.
             */
            override fun toPurchasing(
                data: PayMethodData,
                ident: String?,
                isLimitFree: Boolean,
                userType: String?
            ) {
            }

            override fun getSkuDetails() {

            }

            override fun getSkuDetails(callBAck: IPayView.CallBack) {

            }

        }
    }
}
