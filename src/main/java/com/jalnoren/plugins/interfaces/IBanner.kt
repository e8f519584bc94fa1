/*
 * Declares one factory that builds a banner view from a config item and reports through the
 * callback.
 */
package com.jalnoren.plugins.interfaces

import android.view.View
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback

/**
 * @desc：直客 Banner 组件接口
 */
interface IBanner {
    fun createBannerView(bean: AdConfigItemBean?, callback: IBannerCallback): View?
}
