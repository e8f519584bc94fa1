/*
 * Keeps payment-flow state in one process-wide singleton: the chosen pay method data and its
 * listener, the selected coupon and index, and a processing flag that callers set and read
 * themselves.
 */
package com.jalnoren.plugin.payview.coupon

import com.jalnoren.managers.paymethod.BasePayMethodListener
import com.jalnoren.managers.paymethod.PayMethodData
import com.jalnoren.managers.paymethod.PayMethodType
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.android.account.base.bean.DiscountCouponResultBean

/**
 * 支付流程用到的一些数据
 *
 */
object PaymentSession {
   var payMethodData: PayMethodData? = null
   var listener: BasePayMethodListener? = null
   var selectedCoupon: DiscountCouponResultBean? = null
   @PayMethodType
   var selectedIndex = 0

   /**
    * 处理状态
    */
   var isProcessing = false

   /**
    * Stores both values together, unless PatchProxy reports a supported patch, in which case
    * neither field changes.
    */
   fun setPayment(data: PayMethodData, listener: BasePayMethodListener) {
      if (PatchProxy.proxy(arrayOf<Any?>(data, listener), this, changeQuickRedirect, false, "do(PayMethodData,BasePayMethodListener)", arrayOf<Class<out Any?>?>(
            PayMethodData::class.java, BasePayMethodListener::class.java), Void.TYPE).isSupported) {
         return
      }
      PaymentSession.payMethodData = data
      PaymentSession.listener = listener
   }

   @JvmField
   var changeQuickRedirect: ChangeQuickRedirect? = null
}
