/*
 * Forwards channel-list, payment and QR-code payment requests to the PayBase plugin, wrapping the
 * caller's lambdas in the callback classes that translate SDK events. Each entry point resolves
 * the plugin afresh. When the plugin is missing, the request methods report failure through
 * funFail, and the QR-code confirm and cancel calls do nothing. Payment starts are tracked here
 * before the SDK call, while successes are tracked by the callbacks. Channel filtering narrows the
 * list to one Xiaomi channel when the device and channel allow it.
 */
package com.jalnoren.plugin.payview.business

import android.util.Pair
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.plugin.paybase.IPaySDKApi
import com.jalnoren.plugin.payview.track.PayTracker
import com.jalnoren.utils.PluginUtil
import com.jalnoren.utils.deviceutils.DeviceUtil
import com.ralbetec.jalnoren.pay.PayType
import com.ralbetec.jalnoren.pay.http.PayBean
import com.ralbetec.jalnoren.pay.http.PayChannelBean
import com.ralbetec.jalnoren.pay.http.PayOrderInfoBean

/**
 * Describe:支付管理，封装支付功能，统一管理
 */
object PayManager {

    /**
     * Looked up in the registry on each use, as the Paos do; while the PayBase plugin is absent it
     * is null and every call below fails or does nothing.
     */
    private val paySdkApi: IPaySDKApi?
        @JvmName("lookUpPaySdkApi") get() = PluginUtil.getPlugin("PayBase") as IPaySDKApi?

    fun getPaySdkApi() = paySdkApi

    /**
     * 获取支付渠道列表
     * @param funSuccess 获取成功
     * @param funFail 获取失败
     */
    fun getPayChannels(
        isOutlandish: Boolean,
        funSuccess: (List<PayChannelBean>) -> Unit,
        funFail: (String?) -> Unit,
    ) {
        // When the plugin lookup yields null, a fixed failure message is reported instead.
        paySdkApi?.getPayChannel(isOutlandish, ChannelListCallback(funSuccess, funFail))
            ?: run {
                funFail("插件为空")
            }
    }

    /**
     * 支付
     */
    fun pay(
        bean: PayBean,
        funSuccess: (PayOrderInfoBean?) -> Unit,
        funFail: (String?) -> Unit,
        funCancel: () -> Unit,
    ) {
        paySdkApi?.let {
            // The start is tracked only after the plugin is found, so a missing plugin records no
            // start.
            PayTracker.onPayStart()
            it.pay(bean, PayResultCallback(funSuccess, funFail, funCancel))
        } ?: run {
            funFail("插件为空")
        }
    }

    /**
     * 扫码支付
     */
    fun payWithQrcode(
        bean: PayBean,
        funQrcode: (List<Pair<PayType, String>>) -> Unit,
        funSuccess: (PayOrderInfoBean?) -> Unit,
        funFail: (String?) -> Unit,
        funCancel: () -> Unit,
    ) {
        paySdkApi?.let {
            PayTracker.onPayStart()
            // QrcodePayCallback hands the QR-code list to funQrcode and closes the QR transaction
            // on success.
            it.payForQrCode(bean, QrcodePayCallback(funSuccess, funFail, funCancel, funQrcode))
        } ?: run {
            funFail("插件为空")
        }
    }

    /**
     * 主动确认扫码支付
     */
    fun confirmQrcodeManually() {
        paySdkApi?.manualConfirmQrcode()
    }

    /**
     * 取消扫码支付事务
     * @param isSuccess 支付是否成功
     */
    fun cancelQrcode(isSuccess: Boolean) {
        paySdkApi?.cancelQrcode(isSuccess)
    }

    /**
     * 根据可用性过滤支付渠道，优先使用小米支付
     */
    private fun selectPreferredChannels(channelList: List<PayChannelBean>?): List<PayChannelBean>? {
        if (channelList.isNullOrEmpty()) {
            return channelList
        }
        // When Xiaomi is unavailable, the when yields null and the original list is returned
        // unchanged.
        val preferredType = when {
            isXiaomiChannelAvailable() -> PayType.XIAOMI
            else -> null
        } ?: return channelList
        // Example: on an eligible device, a list holding one other channel and one XIAOMI channel
        // reduces to just the XIAOMI entry. If no XIAOMI entry exists, the full list is kept.
        val preferredChannel = channelList.firstOrNull { it.payType == preferredType }
            ?: return channelList
        return arrayListOf(preferredChannel)
    }

    fun filterChannels(channelList: List<PayChannelBean>?): List<PayChannelBean>? {
        return selectPreferredChannels(channelList)
    }

    private fun isXiaomiChannelAvailable(): Boolean {
        // Both a MIUI device and a Xiaomi channel are required before checking that the
        // XiaomiUnion plugin is loaded.
        if (!DeviceUtil.isMiui() || !ChannelUtil.isXiaomi()) {
            return false
        }
        return PluginUtil.getPlugin(AppModuleName.XiaomiUnion) != null
    }
}
