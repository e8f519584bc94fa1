/*
 * Holds the member voucher list as process-wide state and tells registered UpdateListeners when it
 * changes. loadVipVoucherList asks DiscountCouponPersonalCenterPresenter for vouchers. On success
 * it sorts and filters them, stores the result and calls notifyListeners. On fullErrorInfo it
 * stores null and notifies. getAvailableCount and getVouchersByStatus read whatever list is stored
 * at call time and treat null like empty. setVouchers does not notify, so a direct caller must
 * call notifyListeners itself if listeners should see the change.
 */
package com.jalnoren.plugin.membercenter.manager

import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.android.account.base.bean.DiscountCouponBean
import com.ralbetec.android.account.base.bean.DiscountCouponResultBean
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack
import com.ralbetec.android.account.personalcenter.mvp.persent.DiscountCouponPersonalCenterPresenter
import com.ralbetec.jalnoren.network.bean.ErrorEntity

object CouponManager {
    /**
     * Patch hook checked by PatchProxy at the top of most methods. While it is null, the normal
     * body runs.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * 优惠券列表
     */
    private var vouchers: List<DiscountCouponResultBean>? = null
    /**
     * 回调函数
     */
    private var listeners: MutableList<UpdateListener> = ArrayList()


    /**
     * 通知回调
     */
    fun notifyListeners() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "case()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Listeners are called in insertion order on the calling thread, each with the same
        // current list.
        for (vouchersListener in listeners) {
            vouchersListener.onVouchersUpdated(vouchers)
        }
    }

    /**
     * 设置VIP优惠券集合
     * @param vouchers
     */
    fun setVouchers(vouchers: List<DiscountCouponResultBean>?) {
        this.vouchers = vouchers
    }

    /**
     * 获取VIP优惠券集合
     * @return
     */
    fun getVouchers(): List<DiscountCouponResultBean>? {
        return vouchers
    }

    /**
     * 设置监听事件
     * @param listeners
     */
    fun setListeners(listeners: MutableList<UpdateListener>) {
        if (PatchProxy.proxy(arrayOf<Any?>(listeners), this, changeQuickRedirect, false, "if(List)", arrayOf<Class<*>>(List::class.java), Void.TYPE).isSupported) {
            return
        }
        CouponManager.listeners = listeners
    }

    /**
     * 获取监听事件集合
     * @return
     */
    fun getListeners(): MutableList<UpdateListener> {
        return listeners
    }

    /**
     * 加载会员优惠券
     */
    fun loadVipVoucherList() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "try()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // A new presenter is built for every load, with null as its constructor argument.
        val mPresenter = DiscountCouponPersonalCenterPresenter(null)
        mPresenter.getVoucherResultList(object : IDiscountCouponCallBack {
            // The loading, toast and login callbacks, along with onAfter and fail, are left empty.
            // Only onSuccess and fullErrorInfo change state.
            override fun showLoadingDialog() {}
            override fun hideLoadingDialog() {}
            override fun showToast(msg: String?) {}
            override fun reLogin() {}
            override fun needSmsCodeCheckLogin() {}
            override fun onSuccess(voucherBean: DiscountCouponBean) {
                if (PatchProxy.proxy(arrayOf<Any>(voucherBean), this, changeQuickRedirect, false, "onSuccess(DiscountCouponBean)", arrayOf<Class<*>>(DiscountCouponBean::class.java), Void.TYPE).isSupported) {
                    return
                }
                val newList: MutableList<DiscountCouponResultBean> = ArrayList()
                val voucherResultBeanList = voucherBean.voucherList
                // Sorts by status ascending, then by voucherType within equal status. Example:
                // (1,B),(0,A),(1,A) becomes (0,A),(1,A),(1,B).
                val list = voucherResultBeanList.sortedWith(compareBy<DiscountCouponResultBean> { it.status }.thenBy { it.voucherType })
                for (bean in list) {
                    //只展示卡券code为“AllVIP”或者为空的vip卡券
                    if ("AllVIP" == bean.voucherType || TextUtils.isEmpty(bean.voucherType)) {
                        newList.add(bean)
                    }
                }
                // Filtering keeps the sorted order. The stored list is new even when nothing
                // matches, so a successful load gives listeners an empty list rather than null.
                setVouchers(newList)
                notifyListeners()
            }

            override fun onAfter() {}
            override fun fail(error: ErrorEntity) {}
            override fun fullErrorInfo(error: ErrorEntity) {
                if (PatchProxy.proxy(arrayOf<Any>(error), this, changeQuickRedirect, false, "fullErrorInfo(ErrorEntity)", arrayOf<Class<*>>(ErrorEntity::class.java), Void.TYPE).isSupported) {
                    return
                }
                // After a failure the counts drop to 0 and getVouchersByStatus returns empty lists
                // until the next success.
                setVouchers(null)
                notifyListeners()
            }
        })
    }

    /**
     * 清空优惠券
     */
    fun clearVouchers() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "do()", arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        // Has the same effect as the failure path: the list is dropped and listeners are told.
        vouchers = null
        notifyListeners()
    }


    /**
     * 获取优惠券可用个数（状态为0或1）
     * @return
     */
    fun getAvailableCount(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "if()", arrayOf<Class<*>>(), Int::class.javaPrimitiveType)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // A null or empty list returns 0 without looping.
        if (vouchers == null || vouchers!!.isEmpty()) {
            return 0
        }
        var result = 0
        for (bean in vouchers!!) {
            // Example: statuses [0, 1, 10, -1, 1] give 3.
            if (bean.status == 0 || bean.status == 1) {
                result++
            }
        }
        return result
    }


    /**
     * 增加监听事件
     * @param updateListener
     */
    fun addListener(updateListener: UpdateListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(updateListener), this, changeQuickRedirect, false, "do(CouponManager\$a)", arrayOf<Class<*>>(UpdateListener::class.java), Void.TYPE).isSupported) {
            return
        }
        // There is no duplicate check, so a listener added twice is notified twice. removeListener
        // removes one occurrence.
        listeners.add(updateListener)
    }

    /**
     *  移除监听事件
     * @param updateListener
     */
    fun removeListener(updateListener: UpdateListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(updateListener), this, changeQuickRedirect, false, "if(CouponManager\$a)", arrayOf<Class<*>>(UpdateListener::class.java), Void.TYPE).isSupported) {
            return
        }
        listeners.remove(updateListener)
    }

    /**
     * 根据type获取对应的卡券集合
     * 0：状态为0或1的卡券；1：状态为10的卡券；2：状态为-1的卡券；其他type返回空集合
     * @param type  卡券分类
     * @return
     */
    fun getVouchersByStatus(type: Int): List<DiscountCouponResultBean> {
        // Example: for statuses [0, 10, -1, 1], type 0 returns the beans with status 0 and 1, type
        // 1 the one with 10, and type 2 the one with -1.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(type), this, changeQuickRedirect, false, "do(int)", arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), List::class.java)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as List<DiscountCouponResultBean>
        }
        // Always returns a new list. It is empty for null or empty vouchers, or for a type such as
        // 3.
        val beans: MutableList<DiscountCouponResultBean> = ArrayList()
        if (vouchers == null || vouchers!!.isEmpty()) {
            return beans
        }
        for (bean in vouchers!!) {
            // The type is tested for every bean. An unknown type walks the whole list and adds
            // nothing.
            when (type) {
                0 -> {
                    if (bean.status == 0 || bean.status == 1) {
                        beans.add(bean)
                    }
                }
                1 -> {
                    if (bean.status == 10) {
                        beans.add(bean)
                    }
                }
                2 -> {
                    if (bean.status == -1) {
                        beans.add(bean)
                    }
                }
                else -> {
                }
            }
        }
        return beans
    }

    /**
     * 回调函数
     */
    interface UpdateListener {
        /**
         * Called from notifyListeners with the stored list, which can be null.
         */
        fun onVouchersUpdated(vouchers: List<DiscountCouponResultBean>?)
    }
}
