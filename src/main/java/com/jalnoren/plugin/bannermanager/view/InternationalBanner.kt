/*
 * Shows one bound banner ad inside a retrying banner view: the constructor or loadAd hands a
 * BannerAdapter to bindAdapter, which tears down the previous ad, styles and sizes the container,
 * attaches the adapter's ad view and reports the exposure. Only format "5" keeps the retry loop
 * going; any other bound format clears the loader and stays fixed. adapter and adView are released
 * on detach, and pause and resume are forwarded to adView.
 */
package com.jalnoren.plugin.bannermanager.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.ViewGroup
import com.jalnoren.base.BaseRetryBanner
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugin.bannermanager.analytics.BannerLoader
import com.jalnoren.plugin.bannermanager.base.BannerAdapter
import com.jalnoren.plugin.bannermanager.base.BannerLifecycle
import com.jalnoren.utils.UIUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 国际化 Banner
 */
class InternationalBanner : BaseRetryBanner {

    /**
     * Bound adapter; bindAdapter reads it before replacing it, so the old ad can be closed.
     */
    private var adapter: BannerAdapter? = null
    private var adView: BannerLifecycle? = null
    private val listener: BBAdListener?

    constructor(context: Context, adapter: BannerAdapter?, listener: BBAdListener?) : super(context) {
        // With no adapter the banner starts empty and relies on the retry logic to find one; with
        // an adapter it binds at once.
        this.listener = listener
        setPadding(UIUtil.dip2Px(2), 0, UIUtil.dip2Px(2), UIUtil.dip2Px(2))
        if (adapter == null) {
            setRepeat(true)
            startLogic(true)
        } else {
            bindAdapter(adapter)
            if ("5" == adapter.getPlatform().getAdConfig().getAdFormat()) {
                setRepeat(true)
                startLogic(true)
            } else {
                clearLoader()
            }
        }
    }

    fun bindAdapter(adapter: BannerAdapter) {
        if (PatchProxy.proxy(arrayOf<Any?>(adapter), this, changeQuickRedirect, false, "do(a)", arrayOf<Class<*>>(BannerAdapter::class.java), java.lang.Void.TYPE).isSupported) {
            return
        }
        // Closes and destroys the previous ad before the new one is attached; skipped on the first
        // bind.
        this.adapter?.let {
            //关闭上一个广告(销毁)
            listener?.onAdClose(it.getPlatform().getPlatformName(), it.getPlatform().getAdConfig().getAdUnitId())
            adView?.onDestroy()
            this.removeAllViews()
        }
        val bean: AdConfigItemBean = adapter.getPlatform().getAdConfig()
        // Non-"5" formats get a 40% opaque white backdrop (alpha 0x66); format "5" is transparent.
        if ("5" != bean.getAdFormat()) {
            setBackgroundColor(Color.parseColor("#66FFFFFF"))
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
        // Advertiser type "33" with format "7" gets 364x59 dp; every other combination gets 324x52
        // dp.
        if (TextUtils.equals(bean.getAdvertiserType(), "33") && "7" == bean.getAdFormat()) {
            setBannerSize(364, 59)
        } else {
            setBannerSize(324, 52)
        }
        adView = adapter.getLifecycle()
        if (adView != null) {
            addView(adView!!.getAdView())
        }
        adapter.hide()
        listener?.onAdExplore(
                adapter.getPlatform().getPlatformName(),
                adapter.getPlatform().getAdConfig().getAdUnitId(),
                adapter.getPlatform().getAdConfig().getAdFormat()
        )
        setAdIsLoaded()
        // Assigned last because the teardown block above must still see the previous adapter.
        this.adapter = adapter
        // Only the grandparent is touched, and only when it is a ViewGroup.
        if (getAdIsShow()) {
            //广告需要展示时，让外层容器可见
            parent?.parent?.takeIf { it is ViewGroup }?.run {
                (this as ViewGroup).visibility = VISIBLE
            }
        }
    }

    override fun loadAd() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "loadAd()", arrayOf<Class<*>>(), java.lang.Void.TYPE).isSupported) {
            return
        }
        super.loadAd()
        // A bound non-"5" ad is never refreshed: the loader is cleared and no lookup happens. With
        // no bound adapter the lookup runs.
        adapter?.let {
            if ("5" != it.getPlatform().getAdConfig().getAdFormat()) {
                clearLoader()
                return
            }
        }
        // Null means no advertiser is loaded yet, which is reported as a load failure.
        val adapterMatch: BannerAdapter? = BannerLoader.findLoadedAdvertiser()
        adapterMatch?.let {
            // Success is reported before binding, inside the same posted task.
            UIUtil.postTaskSafely(Runnable {
                loadAdSuccess()
                bindAdapter(adapterMatch)
            })
        } ?: loadAdFail("View is Empty")
    }

    public override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "onDetachedFromWindow()", arrayOf<Class<*>>(), java.lang.Void.TYPE).isSupported) {
            return
        }
        adapter?.let {
            listener?.onAdClose(it.getPlatform().getPlatformName(), it.getPlatform().getAdConfig().getAdUnitId())
        }
        adView?.let {
            it.onDestroy()
        }
        super.onDetachedFromWindow()
    }

    public override fun onPause() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "onPause()", arrayOf<Class<*>>(), java.lang.Void.TYPE).isSupported) {
            return
        }
        super.onPause()
        adView?.let {
            it.onPause()
        }
    }

    public override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "onResume()", arrayOf<Class<*>>(), java.lang.Void.TYPE).isSupported) {
            return
        }
        super.onResume()
        adView?.let {
            it.onResume()
        }
    }

    private fun setBannerSize(widthDp: Int, heightDp: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(widthDp, heightDp), this, changeQuickRedirect, false, "do(int,int)", arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!), java.lang.Void.TYPE).isSupported) {
            return
        }
        // 设置 Banner 的宽高
        var layoutParams: ViewGroup.LayoutParams? = getLayoutParams()
        // Falls back to WRAP_CONTENT params (-2) when the view has none; both dimensions are then
        // overwritten with the dp sizes converted by UIUtil.dip2Px.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(-2, -2)
        }
        layoutParams.width = UIUtil.dip2Px(widthDp)
        layoutParams.height = UIUtil.dip2Px(heightDp)
        setLayoutParams(layoutParams)
    }

    /**
     * Patch hook read by every PatchProxy guard here; when a guard reports isSupported, that
     * method's own body is skipped.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
