/*
 * Fetches brand configuration entries and renders them into a LinearLayout, one
 * MemberJalnorenLayout row per entry. loadBrands calls funFail right away when NetUtil reports no
 * active network. Otherwise it starts the BrandConfigApi request and hands both callbacks to
 * BrandsSubscriber. fillBrandLayout rebuilds a layout from a given list and shows a single default
 * row when the list is null or empty.
 */
package com.jalnoren.plugin.membercenter.manager

import android.widget.LinearLayout
import com.jalnoren.plugin.membercenter.api.BrandConfigApi
import com.jalnoren.plugin.membercenter.bean.BrandConfigBean
import com.jalnoren.plugin.membercenter.ui.widget.MemberJalnorenLayout
import com.jalnoren.utils.NetUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/**
 * description: 品牌LayoutManager
 */
object BrandLayoutManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * 拉取品牌列表
     */
    fun loadBrands(funSuccess: (List<BrandConfigBean>) -> Unit, funFail: () -> Unit) {
        // Every method here first asks PatchProxy whether a patch registered through
        // changeQuickRedirect replaces it. When isSupported is true, the body is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(funSuccess, funFail), this, changeQuickRedirect, false, "do(Function1,Function0)", arrayOf<Class<*>>(Function1::class.java, Function0::class.java), Void.TYPE).isSupported) return
        // When offline, funFail runs synchronously on the calling thread and no request is made.
        if (!NetUtil.isNetActive()) {
            funFail.invoke()
            return
        }
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callbacks can touch views.
        BrandConfigApi.get().fetchBrands()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BrandsSubscriber(funSuccess, funFail))
    }

    /**
     * 填充布局
     * @param layout LinearLayout
     * @param brands List<BrandConfigBean>?
     */
    fun fillBrandLayout(layout: LinearLayout, brands: List<BrandConfigBean>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(layout, brands), this, changeQuickRedirect, false, "do(LinearLayout,List)", arrayOf<Class<*>>(LinearLayout::class.java, List::class.java), Void.TYPE).isSupported) return
        // Old children are removed first, so repeated calls replace the rows instead of stacking
        // them.
        layout.removeAllViews()
        // A null or empty list yields one default row with a fixed title, an HTML-coloured
        // description and an empty image string. The return skips the loop.
        if (brands == null || brands.isEmpty()) {
            val child = MemberJalnorenLayout(layout.context)
            layout.addView(child)
            child.bindContent(
                "小熊乐园快乐启蒙",
                "小熊乐园超级VIP服务包含<font color=#FE9E49>200+</font>益智互动产品，<font color=#FE9E49>2500+</font>儿童动画，<font color=#FE9E49>3000+</font>音频故事，是孩子兴趣启蒙的好帮手",
                "")
            return
        }
        brands.forEach {
            val child = MemberJalnorenLayout(layout.context)
            layout.addView(child)
            // Rows appear in list order.
            child.bindContent(it.title, it.titleF, it.img)
        }
    }
}
