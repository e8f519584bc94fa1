/*
 * Renders the banner style B3 native ad from layout adbase_banner_b3, on top of
 * BaseBannerNativeRenderView, with only the parentRl container returned as clickable. After
 * super.setViews, it picks a background for bgIv from the ad config found through mMainBAdInfo's
 * ad unit, then loads the content icon with Glide. When the bitmap arrives, the icon ImageView is
 * resized to fit inside iconMaxWidth by the inherited iconMaxHeight while keeping the bitmap's
 * aspect ratio, then aligned left when wide or centered otherwise. mMainBAdInfo is read in
 * setViews, so it has to be assigned before that call to influence the background.
 */
package com.jalnoren.plugin.adbase.banner.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.AdDataHelper
import com.jalnoren.plugin.adbase.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo
import com.superdo.magina.autolayout.util.LayoutUtil

import java.util.ArrayList

/**
 * Banner样式B3 素材自渲染View
 */
class BannerB3NativeRenderView : BaseBannerNativeRenderView() {
    /**
     * 主广告信息，用于读取广告位配置
     */
    var mMainBAdInfo: BAdInfo? = null

    /**
     * Icon最大宽度值
     */
    override var iconMaxWidth: Int
        get() = 175
        set(value) {}

    override fun getDescView(): TextView? {
        return null
    }

    override fun getIconView(): ImageView? {
        return null
    }

    override fun getImageViewList(): List<ImageView>? {
        return null
    }

    override fun getTitleView(): TextView? {
        return null
    }

    override fun getCreativeButton(): Button? {
        return null
    }

    override fun getVideoLayout(): ViewGroup? {
        return null
    }

    override fun getClickListView(): List<View> {
        val clickList: MutableList<View> = ArrayList()
        val view: View = rootView.findViewById(R.id.parentRl)
        clickList.add(view)
        return clickList
    }

    override fun getLogoView(): ImageView? {
        return null
    }

    override fun getDislikeView(): ImageView? {
        return null
    }

    override fun getLayoutRes(): Int {
        return R.layout.adbase_banner_b3
    }

    /**
     * Order matters: super.setViews binds first, then the background, then the icon; a null bean
     * or content gives a null icon URL, so no icon is loaded.
     */
    override fun setViews(context: Context?, bean: AdNativeBean?) {
        super.setViews(context, bean)
        setBg()
        val contentBean = bean?.content
        val iconUrl = contentBean?.icon
        setIcon(iconUrl)
    }

    /** 处理背景样式显示，切割图/底色 */
    private fun setBg() {
        // If no config item matches the ad unit, adConfigItemBean is null, both bannerType checks
        // are false and bgIv keeps its layout default.
        val adConfigItemBean = AdDataHelper.getInstance().getAdConfigItemBeanByAdUnit(mMainBAdInfo?.adUnit)
        val bgImageView: ImageView? = rootView?.findViewById(R.id.bgIv)
        // bannerType 0 chooses between the adbase_banner3_native_bg drawable when adFormat equals
        // "5" and a plain white ColorDrawable otherwise; bannerType 1 uses
        // adbase_banner3_bannerb_bg; any other value changes nothing.
        val isCutBg = adConfigItemBean?.bannerType == 0
        if (isCutBg) {
            val isNativeBanner = TextUtils.equals(adConfigItemBean?.adFormat, "5")
            if (isNativeBanner) {
                bgImageView?.setImageResource(R.drawable.adbase_banner3_native_bg)
            } else {
                rootView?.context?.let {
                    bgImageView?.setImageDrawable(ColorDrawable(ContextCompat.getColor(it, R.color.white)))
                }
            }
        } else if (adConfigItemBean?.bannerType == 1) {
            bgImageView?.setImageResource(R.drawable.adbase_banner3_bannerb_bg)
        }
    }

    /** 处理图标的显示，B3暂不显示闪光 */
    private fun setIcon(iconUrl: String?) {
        // A null or empty icon URL skips loading, leaving iconIv as the layout defines it.
        if (TextUtils.isEmpty(iconUrl)) {
            return
        }
        val iconView: ImageView? = rootView.findViewById(R.id.iconIv)
        if (iconView != null) {
            // The override caps the decoded bitmap at the unit-converted maximum icon size, the
            // same bounds calculateSize fits into.
            val options: RequestOptions = RequestOptions().override(
                LayoutUtil.getUnitSize(iconMaxWidth).toInt(),
                LayoutUtil.getUnitSize(iconMaxHeight).toInt()
            )
            // Glide is started with the application from App.get(), so the request follows the
            // application lifecycle rather than this view's.
            Glide.with(App.get())
                .asBitmap()
                .load(iconUrl)
                .apply(options)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide continue its normal failure handling on the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        bitmap: Bitmap,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        //适配Icon大小
                        adapterIcon(iconView, bitmap)
                        // The ImageView is resized before the bitmap is set; returning true tells
                        // Glide the resource was handled, so into(iconView) does not set it again.
                        iconView.setImageBitmap(bitmap)
                        return true
                    }
                })
                .into(iconView)
        }
    }

    /**
     * 适配Icon大小
     */
    private fun adapterIcon(v: ImageView?, resource: Bitmap) {
        if (v != null) {
            //计算适配尺寸
            val sizeArrays = calculateSize(resource.width, resource.height)
            // The layout params are changed in place with the pixel width and height from
            // calculateSize.
            v.layoutParams.width = sizeArrays[0]
            v.layoutParams.height = sizeArrays[1]
            adjustIconLocation(v, sizeArrays)
        }
    }

    /**
     * 适配Icon位置
     * @param sizeArrays int[] 0:宽度 1:高度 单位px
     */
    private fun adjustIconLocation(v: ImageView, sizeArrays: IntArray) {
        fun alignLeft(view: ImageView) {
            (view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }

        fun center(view: ImageView) {
            (view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        }

        if (sizeArrays.size < 2) {
            return
        }
        // Width over height decides placement: 150 by 60 px gives 2.5, so the icon is aligned
        // left; 80 by 80 gives 1.0, so it is centered.
        val scaleNum = 1.0f * sizeArrays[0] / sizeArrays[1]
        if (scaleNum >= 1.5f) {
            alignLeft(v)
        } else {
            center(v)
        }
    }

    /**
     * 计算适配尺寸
     * @return int[] 0:宽度 1:高度 单位px
     */
    private fun calculateSize(width: Int, height: Int): IntArray {
        // Fits the bitmap into a box of maxWidth by maxHeight, first trying full height. With
        // maxWidth 175 and maxHeight 100, a 400 by 100 bitmap gives scale 4 and tempWidth 400,
        // which exceeds 175, so the result is 175 by 43. A 100 by 100 bitmap gives tempWidth 100,
        // so the result is 100 by 100.
        val maxWidth: Float = LayoutUtil.getUnitSize(iconMaxWidth)
        val maxHeight: Float = LayoutUtil.getUnitSize(iconMaxHeight)
        val scale = 1f * width / height

        var tempWidth = maxHeight * scale
        var w: Float = maxHeight
        var h: Float = maxHeight

        if (tempWidth > maxWidth) { //以宽度最大值为基准
            w = maxWidth
            h = maxWidth / scale
        } else {
            w = tempWidth
        }
        // Float sizes are truncated toward zero when converted to pixels.
        return intArrayOf(w.toInt(), h.toInt())
    }
}
