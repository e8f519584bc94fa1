/*
 * Lays out and fills a self-rendered native splash ad, choosing a portrait or landscape layout
 * from App.get().isScreenVertical. The base class calls onRootViewCreate, which binds the lateinit
 * views through initView. showNative then runs setView, which first sizes every view for the
 * current orientation and then fills text, image, button label, ad tip and source from the
 * AdNativeBean. setView must follow initView, because reading an unbound lateinit field throws.
 * adConfigItemBean is set from outside and only read, for the tip width and for
 * BusinessAdUtil.showAdTip.
 */
package com.jalnoren.plugin.adbase.splash.render

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.app.C
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.adbase.AdDataHelper
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.BusinessAdUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseSplashNativeView
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundShadowView
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * Description：开屏自渲染联盟
 */
class SplashNativeRenderView : BaseSplashNativeView() {
    //广告条items
    var adConfigItemBean: AdConfigItemBean? = null

    /**
     * Bound in initView from the root view; each id must exist in both layout files.
     */
    private lateinit var parentRl: RelativeLayout
    private lateinit var adIv: ImageView
    private lateinit var bgIv: ImageView
    private lateinit var adTipIv: ImageView
    private lateinit var adSourceTv: TextView
    private lateinit var recommendTv: TextView
    private lateinit var titleTv: TextView
    private lateinit var describeTv: TextView
    private lateinit var btnRl: AutoRoundShadowView
    private lateinit var btnTv: TextView

    /**
     * Scales a 1920-tall design by height. h1 is heightUnit/1920 and w1 is widthUnit/900. For
     * example, heightUnit 1080 gives h1 = 0.5625, so the 892x499 image becomes about
     * 501.75x280.69.
     */
    private fun adapterLandscapeViews() {

        val appUnit = App.getPhoneConf().heightUnit
        val rlAllW = appUnit * 900 / 1920
        val h1 = appUnit * 1.0f / 1920
        val w1 = App.getPhoneConf().widthUnit * 1.0f / 900
        val imgW = 892
        val imgH = 499
        LayoutUtil.adapterView4RL(bgIv, appUnit, rlAllW, 0f, 0f, 0f, 0f)
        val desImgW = imgW * h1
        val desImgH = imgH * h1
        val desImgTopMargin = 231 * h1
        val originLeftMargin = 212
        val desLeftMargin = originLeftMargin * h1
        var desImgLeftMargin = desLeftMargin
        // When the width scale is below the height scale, the left margin shrinks by twice the
        // gap. For example, with h1 0.5625 and w1 0.5, 119.25 becomes 119.25 - (119.25 - 106) * 2
        // = 92.75.
        if (w1 < h1) {
            desImgLeftMargin = desLeftMargin - (desLeftMargin - originLeftMargin * w1) * 2
        }
        LayoutUtil.adapterView4RL(adIv, desImgW, desImgH, desImgTopMargin, desImgLeftMargin, 0f, 0f)
        LayoutUtil.adapterTextSize(recommendTv, (60 * h1).toInt())
        // The 72 + 16 argument is not multiplied by h1, unlike the other text offsets here.
        LayoutUtil.adapterView4LL(recommendTv, 0f, 0f, (72 + 16).toFloat(), (222 * h1), 0f, 0f)
        LayoutUtil.adapterTextSize(titleTv, (51 * h1).toInt())
        LayoutUtil.adapterView4LL(titleTv, 0f, 0f, (72 + 16).toFloat(), (40 * h1), 150 * h1, 0f)
        describeTv.setLineSpacing(0f, 1.3f)
        LayoutUtil.adapterTextSize(describeTv, (30 * h1).toInt())
        LayoutUtil.adapterView4LL(describeTv, 0f, 110f, (72 + 16).toFloat(), (20 * h1), (210 * h1), 0f)
        btnRl.setStrokeRound((62 * h1).toInt())
        LayoutUtil.adapterView4LL(btnRl, (616 * h1).toInt(), (124 * h1).toInt(), 72f, (40 * h1), 0f, (28 * h1))
        LayoutUtil.adapterTextSize(btnTv, (34 * h1).toInt())
        // Design width of 84 or 119 from getAdTipWidth, multiplied by h1 in the next call.
        val adTipWidth = getAdTipWidth(this.adConfigItemBean?.advertiserType)
        val adTipHeight = 43 * h1
        // Only the landscape tip takes its bottom margin from C.UI.SPLASH_AD_TIP_MARGIN_BOTTOM,
        // and that value is not scaled.
        LayoutUtil.adapterView4RL(adTipIv, adTipWidth * h1, adTipHeight, 0f, 0f, 22 * h1, (C.UI.SPLASH_AD_TIP_MARGIN_BOTTOM))
        LayoutUtil.adapterView4RL(adSourceTv, 0f, adTipHeight, 0f, 0f, 10 * h1, 0f)
        LayoutUtil.setViewPadding(adSourceTv, 10f, 0f, 10f, 0f)
        LayoutUtil.adapterTextSize(adSourceTv, (26 * h1).toInt())
    }

    /**
     * w1 is the raw width unit and h1 is heightUnit/1920. The 1520x1800 background is scaled by h1
     * and can be wider than the screen.
     */
    private fun adapterPortraitViews() {
        val w1 = App.getPhoneConf().widthUnit.toFloat()
        val h1 = App.getPhoneConf().heightUnit * 1.0f / 1920
        val rlAllW = 1520
        val rlAllH = 1800
        val desRlW = rlAllW * h1
        val desRlH = rlAllH * h1
        // Half the overflow, negated. For example, heightUnit 1920 and widthUnit 1080 give desRlW
        // 1520 and offsetLeft -220.
        val offsetLeft = -(desRlW - w1) / 2
        // The same negative offset goes into two margin arguments, so the oversized background
        // overhangs both sides equally.
        LayoutUtil.adapterView4RL(bgIv, desRlW, desRlH, offsetLeft, 0f, offsetLeft, 0f)
        val imgW = 875
        val imgH = 491
        LayoutUtil.adapterView4RL(adIv, imgW * h1, imgH * h1, 0f, 690 * h1, 0f, 0f)
        // rl_text is looked up here only, so it is needed in the portrait layout but not in the
        // landscape one.
        LayoutUtil.adapterView4RL(rootView.findViewById<RelativeLayout>(R.id.rl_text), w1, 400 * h1, 0f, 250 * h1, 0f, 0f)
        LayoutUtil.adapterTextSize(recommendTv, (72 * h1).toInt())
        LayoutUtil.adapterView4RL(recommendTv, w1, 90 * h1)
        LayoutUtil.adapterTextSize(titleTv, (60 * h1).toInt())
        LayoutUtil.adapterView4RL(titleTv, w1, 70 * h1, 0f, 154 * h1, 0f, 0f)
        describeTv.setLineSpacing(0f, (1.3f * h1))
        LayoutUtil.adapterTextSize(describeTv, (30 * h1).toInt())
        LayoutUtil.adapterView4RL(describeTv, (494 * h1), (100 * h1), 0f, 252 * h1, 0f, 0f)

        btnRl.setStrokeRound((66 * h1).toInt())
        LayoutUtil.adapterView4RL(btnRl, (780 * h1).toInt(), (132 * h1).toInt(), 0f, 1300 * h1, 0f, 28f * h1)
        LayoutUtil.adapterTextSize(btnTv, (40 * h1).toInt())
        val adTipWidth = getAdTipWidth(this.adConfigItemBean?.advertiserType)
        val adTipHeight = 43 * h1
        LayoutUtil.adapterView4RL(adTipIv, adTipWidth * h1, adTipHeight, 0f, 0f, 22 * h1, 0f)
        LayoutUtil.adapterView4RL(adSourceTv, 0f, adTipHeight, 0f, 0f, 10 * h1, 0f)
        LayoutUtil.setViewPadding(adSourceTv, 10f, 0f, 10f, 0f)
        LayoutUtil.adapterTextSize(adSourceTv, (26 * h1).toInt())
    }

    /**
     * Advertiser types "21", "33" and "35" (case-insensitive) get the narrower 84. Any other
     * value, including null, gets 119.
     */
    private fun getAdTipWidth(advertiserType: String?): Float {
        if ("21".equals(advertiserType, true) || "33".equals(advertiserType, true) || "35".equals(advertiserType, true)) {
            return 84f
        } else {
            return 119f
        }
    }

    /**
     * Null or empty source hides the label. Otherwise it is shown on a black20 background with
     * radius 3.
     */
    private fun initAdSource(adSource: String?) {
        if (TextUtils.isEmpty(adSource)) {
            adSourceTv.visibility = View.GONE
        } else {
            adSourceTv.text = adSource
            adSourceTv.visibility = View.VISIBLE
            ShapeBuilder.create().solid(com.jalnoren.plugin.adbase.R.color.black20).radius(3f).build(adSourceTv)
        }
    }

    /**
     * Returns one view: the whole parent when startupThirdAdJumpUrlIsFull() is true, otherwise
     * only the button text.
     */
    override fun getClickListView(): MutableList<View> {
        val view = if (AdManagerPao.startupThirdAdJumpUrlIsFull()) {
            parentRl
        } else {
            btnTv
        }
        return mutableListOf(view)
    }

    /**
     * Returns null here and in the other view getters below; setView fills these views itself.
     */
    override fun getCreativeButton(): Button? {
        return null
    }

    override fun getDescView(): TextView? {
        return null
    }

    override fun getDislikeView(): ImageView? {
        return null
    }

    override fun getIconView(): ImageView? {
        return null
    }

    override fun getImageViewList(): List<ImageView>? {
        return null
    }

    /**
     * Must agree with the orientation branch in setView, since each adapter method expects the
     * views of its own layout.
     */
    override fun getLayoutRes(): Int {
        return if (App.get().isScreenVertical) R.layout.adbase_splash_native_por else R.layout.adbase_splash_native_lan
    }

    override fun getLogoView(): ImageView? {
        return null
    }

    /**
     * Fixed timeout value of 5000 returned to the base class.
     */
    override fun getTimeOut(): Int {
        return 5000
    }

    override fun getTitleView(): TextView? {
        return null
    }

    override fun getVideoLayout(): ViewGroup? {
        return null
    }

    /**
     * super runs first, then the views are bound from the created root.
     */
    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
        initView(rootView)
    }

    /**
     * A null argument keeps the existing rootView. If that is also null, no fields are bound.
     */
    fun initView(viewGroup: ViewGroup?) {
        viewGroup?.let {
            rootView = it
        }

        rootView?.apply {
            parentRl = findViewById(R.id.rl_parent)
            adIv = findViewById(R.id.iv_ad)
            bgIv = findViewById(R.id.bg_iv)
            adTipIv = findViewById(R.id.iv_ad_tip)
            adSourceTv = findViewById(R.id.tv_ad_source)
            recommendTv = findViewById(R.id.tv_recommend)
            titleTv = findViewById(R.id.tv_title)
            describeTv = findViewById(R.id.tv_describe)
            btnRl = findViewById(R.id.rl_btn)
            btnTv = findViewById(R.id.tv_btn)
        }

    }

    /**
     * Sizing runs before content is set, so text sizes and margins already match the orientation.
     */
    fun setView(adNativeBean: AdNativeBean?) {
        if (App.get().isScreenVertical) {
            adapterPortraitViews()
        } else {
            adapterLandscapeViews()
        }

        val bean = adNativeBean?.content
        val title = bean?.title
        val description = bean?.description
        // The longer text goes into the description view
        if (TextUtils.isEmpty(title) || (!TextUtils.isEmpty(description) && description!!.length >= title!!.length)) {
            titleTv.text = title
            describeTv.text = description
        } else {
            titleTv.text = description
            describeTv.text = title
        }
        // Takes only the first image. A missing list or URL gives "", and then no load is started.
        val imageUrl = bean?.imgList?.getOrNull(0) ?: ""

        if (!TextUtils.isEmpty(imageUrl)) {
            // The default splash background serves as both placeholder and error image.
            val config = ImageLoadConfig.Builder()
                .setAsBitmap(true)
                .setPlaceHolderResId(com.jalnoren.plugin.adbase.R.drawable.adbase_splash_native_default_bg)
                .setErrorResId(com.jalnoren.plugin.adbase.R.drawable.adbase_splash_native_default_bg)
                .build()
            ImageLoaderManager.getInstance().loadImage(adIv, imageUrl, config)
        }
        btnTv.text = "点击跳转详情页面或第三方应用"
        val adTipRes = AdDataHelper.getInstance().getAdTipRes(adNativeBean?.adProviderType)
        // A result of 0 means no resource, so the tip view is left unchanged.
        if (adTipRes != 0) {
            adTipIv.setImageResource(adTipRes)
            adTipIv.visibility = View.VISIBLE
        }
        // Runs after the provider-based tip, with the config's advertiser type and logo type.
        BusinessAdUtil.showAdTip(this.adConfigItemBean?.advertiserType, this.adConfigItemBean?.logoType, adTipIv)
        initAdSource(bean?.source)
    }

    /**
     * super runs before setView, so the base class handles the ad first and the views are filled
     * afterwards.
     */
    override fun showNative(param: AdParam.Native?, adNativeBean: AdNativeBean?, container: ViewGroup?, nativeViewCallback: IBaseNativeViewListener?) {
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        setView(adNativeBean)
    }
}
