/*
 * Renders a native ad as a banner. setViews binds the views and picks one of three looks: a wide
 * image, an icon with text, or text only. It then sets the ad tip logo. The image path loads
 * asynchronously; when loading fails or the image is not wide enough, it falls back to the icon
 * path, which in turn always ends by filling title and description. setLogo reads the ad config
 * through mBAdInfo's ad unit to choose the tip image and its width. The base class receives only
 * parentRl as a click target and null for every other role view.
 */
package com.jalnoren.plugin.adbase.banner.render

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.adbase.AdDataHelper
import com.jalnoren.plugin.adbase.R
import com.jalnoren.utils.ActivityUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.CollectionUtil
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.strategy.api.BAdInfo
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.listener.BitmapLoaderListener
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * 信息流模板，轮播图模式
 *
 */
class BannerANativeRenderView : BaseBannerNativeRenderView() {

    private var bigImageIv: ImageView? = null
    private var iconIv: ImageView? = null
    private var titleTv: TextView? = null
    private var desTv: TextView? = null
    private var adTipIv: ImageView? = null

    override fun getLayoutRes(): Int {
        return R.layout.adbase_banner_a
    }

    /**
     * setLogo reads its adUnit during setViews, so it must be assigned before then; a value set
     * later is not used for the tip.
     */
    var mBAdInfo: BAdInfo? = null
    override fun setViews(context: Context?, adBean: AdNativeBean?) {
        super.setViews(context, adBean)
        bigImageIv = rootView.findViewById(R.id.bigImageIv)
        iconIv = rootView.findViewById(R.id.iconIv)
        titleTv = rootView.findViewById(R.id.titleTv)
        desTv = rootView.findViewById(R.id.desTv)
        adTipIv = rootView.findViewById(R.id.adTipIv)
        //设置展示内容
        setImage(adBean)

        //设置logo
        setLogo(adBean)
    }

    private fun setImage(adNativeBean: AdNativeBean?) {
        // Every content view is hidden first, so only the branch chosen below makes views visible.
        bigImageIv?.visibility = View.GONE
        iconIv?.visibility = View.GONE
        titleTv?.visibility = View.GONE
        desTv?.visibility = View.GONE
        val nativeContentBean = adNativeBean?.content
        val imgList = nativeContentBean?.imgList
        // Only the first image URL is tried; an empty or null list yields an empty string and
        // skips the wide-image path.
        val bigImgUrl = if (CollectionUtil.isEmpty(imgList)) "" else imgList?.get(0)
        if (!TextUtils.isEmpty(bigImgUrl)) {
            //有大图 渲染大图
            renderBigImage(nativeContentBean, bigImgUrl)
        } else if (!TextUtils.isEmpty(nativeContentBean?.icon)) {
            //有图标 渲染图标
            renderIcon(nativeContentBean, nativeContentBean?.icon)
        } else {
            //纯文字
            renderText(nativeContentBean)
        }
    }

    /**
     * 渲染大图
     */
    private fun renderBigImage(adNativeContentBean: AdNativeContentBean?, imageUrl: String?) {
        // Loading is skipped when the host context is missing or its activity is destroyed, and
        // nothing is shown in that case.
        if (rootView?.context == null || ActivityUtil.isDestroy(rootView?.context as Activity)) {
            return
        }
        ImageLoaderManager.getInstance().loadBitmap(
            rootView?.context,
            imageUrl,
            object : BitmapLoaderListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    /**
                     * 判断 图片比例
                     */
                    //大图
                    if (bitmap != null && bitmap.width / bitmap.height == 6) {
                        bigImageIv?.visibility = View.VISIBLE
                        bigImageIv?.setImageBitmap(bitmap)
                    } else {
                        handleLoadFail(adNativeContentBean)
                    }
                }

                override fun onError() {
                    handleLoadFail(adNativeContentBean)
                }
            })
    }

    /**
     * 大图加载失败处理
     */
    private fun handleLoadFail(adNativeContentBean: AdNativeContentBean?) {
        // Uses the same fallback order as setImage without the wide image: the icon if present,
        // otherwise text only.
        if (!TextUtils.isEmpty(adNativeContentBean?.icon)) {
            //有图片 渲染icon
            renderIcon(adNativeContentBean, adNativeContentBean?.icon)
        } else {
            //纯文字样式
            renderText(adNativeContentBean)
        }
    }

    /**
     * 渲染icon文字样式
     */
    private fun renderIcon(adNativeContentBean: AdNativeContentBean?, iconUrl: String?) {
        if (rootView?.context == null || ActivityUtil.isDestroy(rootView?.context as Activity)) {
            return
        }
        ImageLoaderManager.getInstance().loadBitmap(
            rootView?.context,
            iconUrl,
            object : BitmapLoaderListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    if (bitmap != null) {
                        fixIconBitmap(iconIv, bitmap)
                        iconIv?.apply {
                            visibility = View.VISIBLE
                            setImageBitmap(bitmap)
                        }
                    }
                    // Text is rendered whether or not the icon loaded, so the icon look always
                    // carries the title and description when they exist.
                    renderText(adNativeContentBean)
                }

                override fun onError() {
                    renderText(adNativeContentBean)
                }
            })
    }

    /**
     * 渲染纯文字样式
     */
    private fun renderText(adNativeContentBean: AdNativeContentBean?) {
        // Each text view becomes visible only when its field is non-empty; empty fields stay
        // hidden from setImage.
        if (!TextUtils.isEmpty(adNativeContentBean?.title)) {
            titleTv?.apply {
                visibility = View.VISIBLE
                text = adNativeContentBean?.title
            }
        }

        if (!TextUtils.isEmpty(adNativeContentBean?.description)) {
            desTv?.apply {
                visibility = View.VISIBLE
                text = adNativeContentBean?.description
            }
        }
    }

    private fun setLogo(adNativeBean: AdNativeBean?) {
        if (adNativeBean == null) {
            return
        }
        val adTipRes =
            AdDataHelper.getInstance().getAdTipRes(adNativeBean.adProviderType)
        // A result of 0 is skipped, leaving adTipIv's current drawable in place.
        if (adTipRes != 0) {
            adTipIv?.setImageResource(adTipRes)
        }

        val adConfigItemBean: AdConfigItemBean? =
            AdDataHelper.getInstance().getAdConfigItemBeanByAdUnit(mBAdInfo?.adUnit)
        BusinessAdUtil.showAdTip(
            adConfigItemBean?.advertiserType,
            adConfigItemBean?.logoType,
            adTipIv
        )
        // Advertiser types 21, 33 and 35 get a tip width of 76; any other type, including null,
        // gets 108.
        val width = when (adConfigItemBean?.advertiserType) {
            "21", "33", "35" -> 76f
            else -> 108f
        }
        LayoutUtil.adapterView4RL(
            adTipIv,
            width,
            39f,
            0f,
            0f,
            15f,
            15f
        )
    }

    override fun getClickListView(): List<View> {
        val clickViews = ArrayList<View>()
        val parentRl = rootView.findViewById<View>(R.id.parentRl)
        // parentRl is the only view registered as a click target.
        clickViews.add(parentRl)
        return clickViews
    }

    /**
     * No role views are exposed to the base class; each getter below returns null.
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
