/*
 * Declares international banner setup, view creation and a loaded check, which BannerManagerPao
 * calls only when the module is registered.
 */
package com.jalnoren.plugins.interfaces

import android.view.View
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.listeners.BBAdListener

/**
 * @desc：国际 Banner 管理组件接口
 */
interface IBannerManager {
    fun initAd(adConfigItemList: List<AdConfigItemBean>?)

    fun createBannerView(listener: BBAdListener): View?

    fun isInternationalAdLoad(): Boolean
}
