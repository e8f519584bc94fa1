/*
 * Reaches the international banner module through BasePao without a fallback object. Each call
 * looks the module up and uses a safe call, so when no module is found it does nothing, returns a
 * null view or returns false.
 */
package com.jalnoren.plugins.pao

import android.view.View
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.plugins.interfaces.IBannerManager

/**
 * @desc：国际 Banner 转发器, 组件不存在时不做任何事
 */
object BannerManagerPao : BasePao() {

    fun initAd(list: List<AdConfigItemBean>?) {
        getPlugin()?.initAd(list)
    }

    /**
     * 组件不存在时为 null
     */
    fun createBannerView(listener: BBAdListener): View? {
        return getPlugin()?.createBannerView(listener)
    }

    fun isInternationalAdLoad(): Boolean {
        return getPlugin()?.isInternationalAdLoad() ?: false
    }

    fun getPlugin(): IBannerManager? {
        return BasePao.getPlugin(AppModuleName.AD_BannerManager) as IBannerManager?
    }
}
