/*
 * Renders a native ad in an interstitial layout and adds a randomly chosen title image with a
 * matching voice clip. The base class gets the title, description, close, click-area, image and
 * logo views through the getters. onRootViewCreate binds the extra title and ad-tip views, and
 * setView needs them before showNative calls it. onPause, onResume and onDestroy follow the host's
 * lifecycle steps: the clip is stopped on pause and released on destroy or click, and after a
 * click the next resume finishes the activity.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.adbase.R
import com.jalnoren.utils.BusinessAdUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import kotlin.random.Random

class InterstitialNativeRenderView : BaseNativeView() {

    /**
     * Supplies the advertiser and logo types for the ad tip in setView; while this is null, both
     * are passed on as null.
     */
    var mAdConfigItemBean: AdConfigItemBean? = null
    private lateinit var ivTitle: ImageView
    private lateinit var ivAdTip: ImageView
    /**
     * Set by onClick and read by onResume, so returning to the activity after a click closes it.
     */
    private var mHasClickAd = false
    /**
     * Voice clip for the current title; null before setView, after a click or destroy, or when
     * create returned null.
     */
    private var mSound: MediaPlayer? = null


    override fun getLayoutRes() = R.layout.adbase_native_interstitial_render_view

    override fun getTitleView() = rootView.findViewById<TextView>(R.id.tv_title)

    override fun getDescView() = rootView.findViewById<TextView>(R.id.tv_describe)

    override fun getIconView(): ImageView? = null

    override fun getCreativeButton(): Button? = null

    override fun getDislikeView() = rootView.findViewById<ImageView>(R.id.iv_close)

    /**
     * The whole ad content area is the only click target.
     */
    override fun getClickListView() = mutableListOf<View>().apply {
        add(rootView.findViewById(R.id.rl_ad_content))
    }

    override fun getVideoLayout(): ViewGroup? = null

    override fun getImageViewList() = mutableListOf<ImageView>().apply {
        add(rootView.findViewById(R.id.iv_ad))
    }

    override fun getLogoView() = rootView.findViewById<ImageView>(R.id.iv_ad_tip)

    /**
     * Replaces rootView only when a group is given. The lookups run on whatever rootView then
     * holds and assign the lateinit fields, so setView must not run before this.
     */
    fun initView(viewGroup: ViewGroup?) {
        viewGroup?.let {
            rootView = viewGroup
        }
        rootView?.apply {
            ivTitle = findViewById(R.id.iv_title)
            ivAdTip = findViewById(R.id.iv_ad_tip)
        }
    }

    /**
     * Releasing and nulling the clip means later pause or destroy calls find nothing to act on;
     * the flag is what onResume checks.
     */
    fun onClick() {
        mSound?.release()
        mSound = null
        mHasClickAd = true
    }

    fun onPause() {
        mSound?.stop()
    }

    fun onDestroy() {
        mSound?.release()
        mSound = null
    }

    /**
     * Does nothing until a click has been recorded.
     */
    fun onResume(activity: Activity) {
        if (mHasClickAd) {
            activity.finish()
        }
    }

    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
        initView(rootView)
    }

    fun setView(context: Context, bean: Any?) {
        // 随机选择一组标题图片和配音
        val index = Random.nextInt(0, 3)
        ivTitle.setImageResource(getTitleRes(index))
        // MediaPlayer.create returns null when the resource cannot be prepared, and nothing is then
        // played.
        mSound?.release()
        // The release just above keeps a repeated setView from leaving the previous clip playing.
        mSound = MediaPlayer.create(context, getSoundRes(index))?.apply {
            start()
        }
        // Both types are null when no config item was set, and showAdTip receives them as they
        // are.
        val advertiserType = mAdConfigItemBean?.advertiserType
        val logoType = mAdConfigItemBean?.logoType
        BusinessAdUtil.showAdTip(advertiserType, logoType, ivAdTip)
    }

    /**
     * Any index outside 0 to 2 falls back to the first title image.
     */
    private fun getTitleRes(index: Int): Int {
        return when (index) {
            0 -> {
                R.mipmap.adbase_interstitial_native_title_1
            }
            1 -> {
                R.mipmap.adbase_interstitial_native_title_2
            }
            2 -> {
                R.mipmap.adbase_interstitial_native_title_3
            }
            else -> {
                R.mipmap.adbase_interstitial_native_title_1
            }
        }
    }

    /**
     * Any index outside 0 to 2 falls back to the first sound, matching getTitleRes.
     */
    private fun getSoundRes(index: Int): Int {
        return when (index) {
            0 -> {
                R.raw.adbase_interstitial_native_title_1
            }
            1 -> {
                R.raw.adbase_interstitial_native_title_2
            }
            2 -> {
                R.raw.adbase_interstitial_native_title_3
            }
            else -> {
                R.raw.adbase_interstitial_native_title_1
            }
        }
    }

    /**
     * The base binds the ad first, then the title image, clip and tip are added; the !! throws
     * NullPointerException when container is null.
     */
    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?,
    ) {
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        setView(container!!.context, adNativeBean)
    }

}
