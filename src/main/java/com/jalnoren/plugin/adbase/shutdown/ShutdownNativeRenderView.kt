/*
 * Renders a native ad for the exit placement, picking a portrait or landscape layout from the
 * app's screen orientation. The base class gets the click area and image view through the getters,
 * while the other view getters return null and close views come from whatever list a caller
 * stored. onRootViewCreate binds the title and ad-tip views, which setViews fills once the base
 * has bound the ad.
 */
package com.jalnoren.plugin.adbase.shutdown

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.adbase.AdDataHelper
import com.jalnoren.plugin.adbase.R
import com.jalnoren.utils.BusinessAdUtil
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean

class ShutdownNativeRenderView : BaseNativeView() {

    private var adTipIv: ImageView? = null
    private var titleTv: TextView? = null
    /**
     * getCloseViewList returns this unchanged; setCloseViewList and the public setter write the
     * same field.
     */
    var mCloseViewList: List<View>? = null
    var mAdConfigItemBean: AdConfigItemBean? = null

    /**
     * The orientation is read from App at the moment this is called.
     */
    override fun getLayoutRes(): Int {
        return if (App.get().isScreenVertical) {
            R.layout.adbase_native_exit_ad_portrait
        } else {
            R.layout.adbase_native_exit_ad_landscape
        }
    }

    override fun getTitleView(): TextView? {
        return null
    }

    override fun getDescView(): TextView? {
        return null
    }

    override fun getIconView(): ImageView? {
        return null
    }

    override fun getCreativeButton(): Button? {
        return null
    }

    override fun getDislikeView(): ImageView? {
        return null
    }

    override fun getClickListView(): MutableList<View> {
        return mutableListOf<View>().apply {
            add(rootView.findViewById(R.id.rl_ad_view))
        }
    }

    override fun getVideoLayout(): ViewGroup? {
        return null
    }

    override fun getImageViewList(): MutableList<ImageView> {
        return mutableListOf<ImageView>().apply {
            add(rootView.findViewById(R.id.iv_image))
        }
    }

    override fun getLogoView(): ImageView? {
        return null
    }

    override fun getCloseViewList(): List<View>? {
        return mCloseViewList
    }

    fun setCloseViewList(closeViewList: List<View>?) {
        this.mCloseViewList = closeViewList
    }

    /**
     * The lookups are null-safe, so with no root view both fields stay null and setViews skips
     * them.
     */
    fun initView(viewGroup: ViewGroup?) {
        viewGroup?.let { rootView = it }
        titleTv = rootView?.findViewById(R.id.tv_title)
        adTipIv = rootView?.findViewById(R.id.iv_ad_tip)
    }

    override fun setViews(context: Context?, adNativeBean: AdNativeBean?) {
        super.setViews(context, adNativeBean)
        // A null title becomes empty; a title longer than 10 characters keeps its first 10 and
        // gains "...", so a 12-character title shows 10 characters plus the ellipsis.
        var title = adNativeBean?.content?.title.orEmpty()
        if (title.length > 10) {
            title = title.substring(0, 10) + "..."
        }
        titleTv?.text = title
        //广告平台图标
        val res = AdDataHelper.getInstance().getAdTipRes(adNativeBean?.adProviderType)
        // A result of 0 is treated as no icon and leaves the image as it was.
        if (res != 0) {
            adTipIv?.setImageResource(res)
        }
        // showAdTip runs on the same view after the provider icon, using the config item's types
        // or null when none was set.
        val advertiserType = mAdConfigItemBean?.advertiserType
        BusinessAdUtil.showAdTip(advertiserType, mAdConfigItemBean?.logoType, adTipIv)
    }

    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
        initView(rootView)
    }
}
