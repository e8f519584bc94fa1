/*
 * Decides whether a coupon can be applied to a payment amount. The String overload turns the price
 * into a BigDecimal and hands it to the BigDecimal overload, which holds the actual rule. Each
 * method first asks PatchProxy, and a supported result replaces its own logic.
 */
package com.jalnoren.plugin.payview.coupon

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ralbetec.android.account.base.bean.DiscountCouponResultBean
import java.math.BigDecimal
import kotlin.jvm.JvmStatic

class CouponChecker {
   companion object {
      /**
       * 对传入的优惠券进行校验
       *
       * @param data    [DiscountCouponResultBean] 优惠券的实体类
       * @param price   [BigDecimal] 需要结算的金额
       * @return 如果本张优惠券可用，则返回 true，否者返回 false
       */
      @JvmStatic
      fun isUsableWithAmount(data: DiscountCouponResultBean, price: BigDecimal): Boolean {
         val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(data, price), this, changeQuickRedirect, false, "do(DiscountCouponResultBean,BigDecimal)", arrayOf<Class<out Any?>?>(
               DiscountCouponResultBean::class.java, BigDecimal::class.java), Boolean::class.javaPrimitiveType)
         if (result.isSupported) {
            return result.result as Boolean
         }
         // Status -1 or 10 rejects the coupon outright. Otherwise the coupon is usable when
         // restrictValue is at most price: restrictValue 100 with price 99.99 gives false, and
         // with price 100.00 gives true, because compareTo ignores scale.
         return if (data.status == -1 || data.status == 10) {
            false
         } else data.restrictValue.compareTo(price) <= 0
      }

      @JvmStatic
      fun isUsableWithPrice(data: DiscountCouponResultBean, price: String?): Boolean {
         val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(data, price), this, changeQuickRedirect, false, "do(DiscountCouponResultBean,String)", arrayOf<Class<out Any?>?>(
               DiscountCouponResultBean::class.java, String::class.java), Boolean::class.javaPrimitiveType)
         if (result.isSupported) {
            return result.result as Boolean
         }
         // A null price counts as "0", and a non-numeric string makes the BigDecimal constructor
         // throw NumberFormatException.
         return isUsableWithAmount(data, BigDecimal(price ?: "0"))
      }

      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
   }
}
