/*
 * A frame layout that inflates adbase_bannerb into itself and exposes its bannerB1 and bannerB2
 * child containers. render only toggles each container's visibility based on whether the matching
 * ad info is present and does not bind any ad content itself.
 */
package com.jalnoren.plugin.adbase.banner.render

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import com.jalnoren.plugin.adbase.R
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * BannerB View
 */
class BannerBView @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    private val parentView: ViewGroup

    init {
        // Because this view is passed as the root, View.inflate attaches the layout and returns
        // this view, so parentView refers to this view itself.
        parentView = View.inflate(mContext, R.layout.adbase_bannerb, this) as ViewGroup
    }

    /**
     * 获取BannerB1 View
     *
     * id :R.id.bannerB1
     */
    fun getBannerB1View(): ViewGroup = findViewById<AutoFrameLayout>(R.id.bannerB1)

    /**
     * 获取BannerB2 View
     *
     * id :R.id.bannerB2
     */
    fun getBannerB2View(): ViewGroup = findViewById<AutoFrameLayout>(R.id.bannerB2)

    /**
     * 渲染BannerB样式广告
     *
     * @param b2BAdInfo Banner样式B2广告
     * @param b3BAdInfo Banner样式B3广告
     */
    fun render(b2BAdInfo: BAdInfo?, b3BAdInfo: BAdInfo?) {
        // The B2 ad info controls the bannerB2 container, and null hides it with GONE, so it takes
        // no space.
        if (b2BAdInfo == null) {
            findViewById<AutoFrameLayout>(R.id.bannerB2).visibility = View.GONE
        } else {
            findViewById<AutoFrameLayout>(R.id.bannerB2).visibility = View.VISIBLE
        }
        // The B3 ad info controls the bannerB1 container, not a B3 one.
        if (b3BAdInfo == null) {
            findViewById<AutoFrameLayout>(R.id.bannerB1).visibility = View.GONE
        } else {
            findViewById<AutoFrameLayout>(R.id.bannerB1).visibility = View.VISIBLE
        }
    }

}
