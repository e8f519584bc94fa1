/*
 * Adds coupon handling to the payment page: it fetches the user's vouchers for the product, splits
 * them into usable and unusable, suggests one, and shows the discounted price. showPriceAndCoupons
 * starts the load, and the load's callback sets selectedCoupon and calls refreshCouponUi. The
 * coupon dialog can later replace the pick and redraw the row. saveSelectedCoupon stores the pick
 * in PaymentSession, initData reads it back when the page is restored, and createPayBean attaches
 * its id to the payment. couponList also acts as a cache, so vouchers are requested only while it
 * is null.
 */
package com.jalnoren.plugin.payview.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.track.PayTracker
import com.jalnoren.plugin.payview.coupon.CouponChecker
import com.jalnoren.plugin.payview.coupon.PaymentSession
import com.jalnoren.plugin.payview.dialog.CouponListDialog
import com.ralbetec.android.account.base.bean.DiscountCouponBean
import com.ralbetec.android.account.base.bean.DiscountCouponResultBean
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack
import com.ralbetec.android.account.personalcenter.mvp.persent.DiscountCouponPersonalCenterPresenter
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.pay.PayType
import com.ralbetec.jalnoren.pay.http.PayBean
import com.ralbetec.jalnoren.pay.http.PayOrderInfoBean
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import java.math.BigDecimal

open class PayMethodCouponActivity : PayMethodActivity() {
    /**
     * 当前选中的优惠券
     */
    var selectedCoupon: DiscountCouponResultBean? = null

    /**
     * 优惠券列表
     */
    var couponList: MutableList<DiscountCouponResultBean>? = null

    /**
     * 是否有可用优惠券
     */
    var hasUsableCoupon: Boolean = false

    /**
     * Picks one of four states for the coupon row. A selected coupon shows its deduction and the
     * reduced price. Otherwise the row says usable coupons exist, says none are usable, or says
     * there are none, and only the last state hides the arrow.
     */
    private fun refreshCouponUi() {
        // Resets to the full price first, so that with no coupon the undiscounted amount is shown.
        findViewById<AutoTextView>(R.id.tvMoney).text = productInfo.price
        selectedCoupon?.let {
            findViewById<AutoTextView>(R.id.tvCoupons).text = "-￥" + it.voucherValue
            // The price must be a numeric string, because BigDecimal parses it.
            val totalPack1 = BigDecimal(productInfo.price)
            val couponPrice1 = it.voucherValue
            val endPrice = totalPack1.subtract(couponPrice1)
            // The payable amount is never shown below zero: a price of 30 with a 50 voucher gives
            // -20 and shows "0", while a 10 voucher shows "20".
            if (endPrice.toDouble() <= 0) {
                findViewById<AutoTextView>(R.id.tvMoney).text = "0"
            } else {
                findViewById<AutoTextView>(R.id.tvMoney).text = endPrice.toString()
            }
            findViewById<ImageView>(R.id.tvArrow).visibility = View.VISIBLE
            findViewById<AutoTextView>(R.id.tvCoupons).setTextColor(Color.parseColor("#FF6054"))
        } ?: kotlin.run {
            if (hasUsableCoupon) {
                findViewById<AutoTextView>(R.id.tvCoupons).setTextColor(Color.parseColor("#FF6054"))
                findViewById<AutoTextView>(R.id.tvCoupons).text = "有可用优惠券"
                findViewById<ImageView>(R.id.tvArrow).visibility = View.VISIBLE
            } else if (!couponList.isNullOrEmpty()) {
                findViewById<AutoTextView>(R.id.tvCoupons).setTextColor(Color.parseColor("#666666"))
                findViewById<AutoTextView>(R.id.tvCoupons).text = "暂无可用优惠券"
                findViewById<ImageView>(R.id.tvArrow).visibility = View.VISIBLE
            } else {
                findViewById<AutoTextView>(R.id.tvCoupons).setTextColor(Color.parseColor("#666666"))
                findViewById<AutoTextView>(R.id.tvCoupons).text = "暂无优惠券"
                findViewById<ImageView>(R.id.tvArrow).visibility = View.GONE
            }
        }
    }

    override fun onViewCreated() {
    }

    override fun showCouponDialog() {
        // Opens only once vouchers have loaded and at least one exists; the callback stores the
        // chosen coupon and redraws the row.
        couponList?.takeIf { it.isNotEmpty() }?.let { list ->
            val dialog = CouponListDialog(
                this, list, selectedCoupon, productInfo.price
            ) { c ->
                selectedCoupon = c
                refreshCouponUi()
            }
            dialog.show()
        }
    }

    override fun initData() {
        super.initData()
        // On restore, the earlier pick comes back from PaymentSession, where saveSelectedCoupon
        // put it.
        if (isRestored) {
            selectedCoupon = PaymentSession.selectedCoupon
        }
    }

    override fun saveSelectedCoupon() {
        super.saveSelectedCoupon()
        PaymentSession.selectedCoupon = selectedCoupon
    }

    override fun createPayBean(type: PayType?, list: List<PayType?>?): PayBean {
        val bean = super.createPayBean(type, list)
        selectedCoupon?.let {
            // Only a selected coupon adds a voucher id; otherwise the bean is returned as the
            // parent class built it.
            bean.setUserVoucherId(it.userVoucherID.toString())
        }
        return bean
    }

    override fun onOrderInfoReady(orderInfo: PayOrderInfoBean?) {
        super.onOrderInfoReady(orderInfo)
        // Runs after the parent's handling and passes the applied coupon, which may be null.
        PayTracker.trackCoupon(productInfo.productName, selectedCoupon)
    }

    /**
     * 展示商品信息和优惠券信息
     *
     * @param funLoadEd 加载完成回调
     */
    override fun showPriceAndCoupons(funLoadEd: (() -> Unit)) {
        findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
        //显示价格总计
        findViewById<AutoRelativeLayout>(R.id.relPrice).visibility = View.VISIBLE
        findViewById<AutoRelativeLayout>(R.id.relCoupons).visibility = View.VISIBLE
        findViewById<AutoTextView>(R.id.tvPrice).text =
            getString(R.string.price_name) + productInfo.price //价格
        //加载优惠券列表
        loadVipVoucherList(productInfo.packageID, productInfo.isBase, productInfo.price) { c ->
            if (!isRestored) {
                // When restored, the pick read in initData is kept instead of the suggested
                // coupon.
                selectedCoupon = c
            }
            refreshCouponUi()
            // The caller's callback runs only after the coupon row has been redrawn.
            funLoadEd()
        }
    }

    private fun loadVipVoucherList(
        contentCode: Long, base: Int, price: String?, funLoadEd: (bean: DiscountCouponResultBean?) -> Unit
    ) {
        // A loaded list is reused: no request is made, and the callback gets null, so no coupon is
        // suggested.
        if (couponList == null) {
            // A null price counts as 0, so only vouchers that CouponChecker accepts at zero amount
            // are usable.
            val totalPack = BigDecimal(price ?: "0")
            // Cleared before the request so the flag reflects only this result.
            hasUsableCoupon = false
            // Only onSuccess and fullErrorInfo act on the result; the other callbacks do nothing.
            DiscountCouponPersonalCenterPresenter(null).vipVoucherList(contentCode, base, object : IDiscountCouponCallBack {
                override fun needSmsCodeCheckLogin() {}

                override fun showToast(msg: String?) {}

                override fun showLoadingDialog() {}

                override fun onSuccess(bean: DiscountCouponBean) {
                    val mList = bean.voucherList
                    val sortComparator = compareByDescending<DiscountCouponResultBean> { it.voucherValue }
                    // Highest value first, and the sooner-ending voucher first among equal values,
                    // so a 20 voucher precedes a 10, and of two 10 vouchers the one ending earlier
                    // comes first.
                    val newList = mList.sortedWith(sortComparator.thenBy { it.endDate })
                    var couponMax: DiscountCouponResultBean? = null

                    var usefulList = arrayListOf<DiscountCouponResultBean>()
                    var stopList = arrayListOf<DiscountCouponResultBean>()
                    for (item in newList) {
                        // Vouchers with status 5 go into neither list.
                        if (item.getStatus() != 5) {
                            if (CouponChecker.isUsableWithAmount(item, totalPack)) {
                                hasUsableCoupon = true
                                // While couponMax is null the run block takes the current item, so
                                // given the sort the first usable voucher, the highest-value one
                                // ending soonest, becomes the suggestion.
                                couponMax?.let {
                                    var couponMaxTemp: DiscountCouponResultBean?
                                    if (item.getVoucherValue() <= totalPack) {
                                        couponMaxTemp = if (item.getVoucherValue() > it.getVoucherValue()) item else null
                                    } else {
                                        couponMaxTemp = if (it.getVoucherValue() > totalPack) if (item.getVoucherValue() < it.getVoucherValue()) item else null else null
                                    }
                                    if (couponMaxTemp != null && couponMaxTemp.getVoucherValue() == it.getVoucherValue()) {
                                        //获取优惠额度相同时 对比优惠券过期时间  选择先过期的优惠券
                                        if (couponMaxTemp.getEndDate() < it.getEndDate()) {
                                            couponMax = couponMaxTemp
                                        }
                                    }
                                } ?: kotlin.run {
                                    couponMax = item
                                }
                                usefulList.add(item)
                            } else {
                                stopList.add(item)
                            }
                        }
                    }
                    // Usable vouchers are followed by unusable ones, each keeping the sorted
                    // order; because the list is now non-null, later loads skip the request.
                    couponList = ArrayList()
                    couponList!!.addAll(usefulList)
                    couponList!!.addAll(stopList)
                    // Called after couponList is filled, so refreshCouponUi sees the new list.
                    funLoadEd(couponMax)
                }

                override fun fail(error: ErrorEntity?) {}

                override fun reLogin() {}

                override fun fullErrorInfo(error: ErrorEntity) {
                    // On this error path the callback still runs with no suggestion, so the price
                    // row is drawn and the caller is notified.
                    funLoadEd(null)
                }

                override fun onAfter() {}

                override fun hideLoadingDialog() {
                }
            })
        } else {
            funLoadEd(null)
        }
    }
}
