/*
 * Renders the banner style B2 native ad from layout adbase_banner_b2, returning null from every
 * element getter except the click list, where only the parentRl container is returned. setViews
 * calls super.setViews first, then looks up the title and description TextViews from rootView and
 * passes the bean's content to renderText. renderText fills and shows each text view that has a
 * non-empty value, and moves a lone description into the title slot.
 */
package com.jalnoren.plugin.adbase.banner.render

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.jalnoren.plugin.adbase.R
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean

import java.util.ArrayList

/**
 * Banner样式B2 素材自渲染View
 */
class BannerB2NativeRenderView : BaseNativeView() {


    /**
     * 标题控件
     */
    private var titleTv: TextView? = null

    /**
     * 描述控件
     */
    private var desTv: TextView? = null


    override fun getTitleView(): TextView? {
        return null
    }

    override fun getDescView(): TextView? {
        return null
    }

    override fun getIconView(): ImageView? {
        return null
    }

    override fun getImageViewList(): List<ImageView>? {
        return null
    }

    override fun getCreativeButton(): Button? {
        return null
    }

    override fun getVideoLayout(): ViewGroup? {
        return null
    }

    /**
     * A new list holding the single parentRl container is built on every call, so the whole banner
     * area is the only view handed back as clickable.
     */
    override fun getClickListView(): List<View?> {
        val clickList: MutableList<View?> = ArrayList()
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
        return R.layout.adbase_banner_b2
    }

    override fun onRootViewCreate(rootView: ViewGroup?) {
        super.onRootViewCreate(rootView)
    }

    override fun setViews(context: Context?, bean: AdNativeBean?) {
        super.setViews(context, bean)
        // The TextViews are looked up after super.setViews on every call, and a null bean or
        // content leaves both views untouched.
        titleTv = rootView.findViewById(R.id.titleTv)
        desTv = rootView.findViewById(R.id.describeTv)
        renderText(bean?.content)
    }

    /** 处理文案的显示 */
    private fun renderText(contentBean: AdNativeContentBean?) {

        var title: String? = contentBean?.title
        var desc: String? = contentBean?.description

        /**
         * 处理返回title为空，desc内容异常的情况
         * 如：content.title = ""；content.desc = G11:91111111111111111111111111111111:JD
         */
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            title = desc
            desc = ""
        }

        // Views are only filled and made VISIBLE here, never hidden, so an empty value leaves the
        // view in the state the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleTv?.text = title
            titleTv?.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(desc)) {
            desTv?.text = desc
            desTv?.visibility = View.VISIBLE
        }

    }
}
