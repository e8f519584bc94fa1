/*
 * Renders a native ad banner whose only custom step is the icon. showNative runs the base
 * rendering, then loads adBean's icon URL with Glide as a bitmap sized by iconMaxWidth and
 * iconMaxHeight, and shows it in iconIv once ready. Only parentRl is a click target, and every
 * other role view getter returns null.
 */
package com.jalnoren.plugin.adbase.banner.render

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 信息流模板，轮播图模式
 *
 */
class BannerB1NativeRenderView : BaseBannerNativeRenderView() {

    /**
     * Fixed at 234, and assignments are ignored, so the icon request size cannot be changed from
     * outside.
     */
    override var iconMaxWidth: Int
        get() = 234
        set(value) {}

    override fun getLayoutRes(): Int {
        return R.layout.adbase_banner_b1
    }

    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
    }

    override fun showNative(
        param: AdParam.Native?,
        adBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        // The base showNative runs before iconIv is looked up in rootView.
        super.showNative(
            param,
            adBean,
            container,
            nativeViewCallback
        )
        // icon
        val iconIv: ImageView? = rootView?.findViewById(R.id.iconIv)
        val url: String? = adBean?.content?.icon
        Glide.with(App.get()).asBitmap().apply {
            load(url)
            // Both bounds are converted by LayoutUtil.getUnitSize and truncated with toInt before
            // Glide resizes to them.
            val options = RequestOptions()
                .override(
                    LayoutUtil.getUnitSize(iconMaxWidth).toInt(),
                    LayoutUtil.getUnitSize(iconMaxHeight).toInt()
                )
            apply(options)
            // Only onResourceReady is overridden, so when a load fails, iconIv keeps its current
            // visibility and image.
            into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    fixIconBitmap(iconIv, bitmap)
                    iconIv?.setImageBitmap(bitmap)
                    iconIv?.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * parentRl is the only view returned as clickable.
     */
    override fun getClickListView(): List<View> {
        val clickViews = ArrayList<View>()
        val parentRl = rootView.findViewById<View>(R.id.parentRl)
        clickViews.add(parentRl)
        return clickViews
    }

    /**
     * No role views are exposed to the base class; these getters all return null.
     */
    override fun getImageViewList(): List<ImageView>? {
        return null
    }

    override fun getLogoView(): ImageView? {
        return null
    }

    override fun getVideoLayout(): ViewGroup? {
        return null
    }

    override fun getIconView(): ImageView? {
        return null
    }

    override fun getTitleView(): TextView? {
        return null
    }

    override fun getDescView(): TextView? {
        return null
    }

    override fun getDislikeView(): ImageView? {
        return null
    }

    override fun getCreativeButton(): Button? {
        return null
    }
}
