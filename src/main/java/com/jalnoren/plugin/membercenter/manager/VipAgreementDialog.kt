/*
 * Opens VIP-related agreement pages through AgreementManager's builder chain, always in landscape,
 * and returns the Boolean that show gives back. Three methods load an H5 address from ApiManager
 * with a fixed title. Two pick an agreement by number, 1 or 2, and pass a null title. Every method
 * passes NO_COLOR and TITLE_COLOR in the same order to asTitleView.
 */
package com.jalnoren.plugin.membercenter.manager

import android.app.Activity
import android.graphics.Color
import com.jalnoren.utils.downloadutils.ApiManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager

object VipAgreementDialog {
    /**
     * Patch hook: when a patch registered here supports a method, PatchProxy returns that patch's
     * Boolean in place of the normal chain.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Parsed once at object initialisation. The eight hex digits are alpha, red, green and blue,
     * with alpha fully opaque.
     */
    private val TITLE_COLOR = Color.parseColor("#FF515F7E")
    /**
     * Equals -1 and is passed as the first colour argument of each asTitleView call.
     */
    private const val NO_COLOR = -0x1

    /** 自动续费协议 */
    fun showAutoPayAgreement(activity: Activity): Boolean {
        // The cast expects the patch to return a boxed Boolean.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, "do(Activity)", arrayOf<Class<*>>(Activity::class.java), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The steps run in order: choose the URL, set the title and colours, force landscape, then
        // show on the given activity.
        return AgreementManager.get()
            .showAgreementByUrl(ApiManager.getVipAutoPayAgreementH5Url())
            .asTitleView("自动续费协议", NO_COLOR, TITLE_COLOR)
            .setScreenLandscape()
            .show(activity)
    }

    /** 权益详情 */
    fun showVipDetail(activity: Activity?): Boolean {
        // Unlike the other methods, the activity parameter is nullable here and is passed straight
        // to show.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, "for(Activity)", arrayOf<Class<*>>(Activity::class.java), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return AgreementManager.get()
            .showAgreementByUrl(ApiManager.getVipDetailH5Url())
            .asTitleView("权益详情", NO_COLOR, TITLE_COLOR)
            .setUseWideViewPort(false)
            .setScreenLandscape()
            .show(activity)
    }

    /** 会员协议 */
    fun showVipAgreement(activity: Activity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, "if(Activity)", arrayOf<Class<*>>(Activity::class.java), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return AgreementManager.get()
            .showAgreementByUrl(ApiManager.getVipH5Url())
            .asTitleView("小熊乐园超级VIP协议", NO_COLOR, TITLE_COLOR)
            .setScreenLandscape()
            .show(activity)
    }

    /** 显示类型为1的协议 */
    fun showAgreementType1(activity: Activity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, "new(Activity)", arrayOf<Class<*>>(Activity::class.java), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The agreement is chosen by number instead of by URL, and the title is null.
        return AgreementManager.get()
            .showAgreement(1)
            .asTitleView(null, NO_COLOR, TITLE_COLOR)
            .setScreenLandscape()
            .show(activity)
    }

    /** 显示类型为2的协议 */
    fun showAgreementType2(activity: Activity): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(activity), this, changeQuickRedirect, false, "try(Activity)", arrayOf<Class<*>>(Activity::class.java), Boolean::class.javaPrimitiveType)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return AgreementManager.get()
            .showAgreement(2)
            .asTitleView(null, NO_COLOR, TITLE_COLOR)
            .setScreenLandscape()
            .show(activity)
    }
}
