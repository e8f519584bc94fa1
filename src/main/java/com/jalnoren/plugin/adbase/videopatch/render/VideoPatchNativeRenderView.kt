/*
 * Renders a native ad for the video patch slot from the adbase_native_layout_video_pre_ad layout.
 * It hands the base class only a title, one image and one clickable content area; the other view
 * getters return null. showNative runs the base handling, then caps the image size and shows the
 * ad tip. The tip is built from mAdConfigItemBean, which callers set beforehand, and a null bean
 * passes null type values.
 */
package com.jalnoren.plugin.adbase.videopatch.render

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

/**
 * Des:视频片头 渲染视图
 */
class VideoPatchNativeRenderView : BaseNativeView() {
    // 广告配置
    var mAdConfigItemBean: AdConfigItemBean? = null

    /**
     * Assigned in initView, so onRootViewCreate must have run before showNative reads it.
     */
    private lateinit var adTipIv: ImageView

    /**
     * 初始化view
     */
    private fun initView(rootView: ViewGroup?) {
        // A null argument keeps the rootView that is already held.
        if (null != rootView) {
            this.rootView = rootView
        }
        this.rootView?.let {
            this.adTipIv = it.findViewById(R.id.iv_ad_tip)
        }
    }

    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)
        initView(rootView)
    }

    override fun getLayoutRes(): Int {
        return R.layout.adbase_native_layout_video_pre_ad
    }

    override fun getLogoView(): ImageView? {
        return null
    }

    override fun getIconView(): ImageView? {
        return null
    }

    override fun getTitleView(): TextView? {
        // Looked up from rootView on every call rather than cached.
        return rootView.findViewById(R.id.tv_third_ad_title)
    }

    override fun getDescView(): TextView? {
        return null
    }

    override fun getCreativeButton(): Button? {
        return null
    }

    override fun getVideoLayout(): ViewGroup? {
        return null
    }

    override fun getImageViewList(): List<ImageView> {
        val imageViewList = ArrayList<ImageView>()
        // Returns a fresh one-element list on each call, so index 0 in showNative is always this
        // image view.
        val imageView = rootView.findViewById<ImageView>(R.id.iv_third_ad)
        imageViewList.add(imageView)
        return imageViewList
    }

    override fun getDislikeView(): ImageView? {
        return null
    }

    override fun getClickListView(): List<View> {
        val clickViewList = ArrayList<View>()
        val contentView = rootView.findViewById<View>(R.id.rl_third_ad_content)
        clickViewList.add(contentView)
        return clickViewList
    }

    override fun showNative(
        param: AdParam.Native,
        adNativeBean: AdNativeBean,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // Base handling runs first; the size cap and ad tip are applied after it returns.
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        // 设置片头广告规格
        getImageViewList()[0].apply {
            // ImageView maximum sizes are in pixels.
            maxWidth = 1240
            maxHeight = 692
        }
        // 广告标识
        BusinessAdUtil.showAdTip(
            mAdConfigItemBean?.advertiserType,
            mAdConfigItemBean?.logoType,
            adTipIv
        )
    }
}
