/*
 * Forwards international ad data lookups to the GoogleAd module. Without one, every slot returns
 * "", the same value the module uses for no data.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IGoogleAd

/**
 * @desc：国际版自运营广告转发器
 */
object GoogleAdPao : BaseModulePao<IGoogleAd>() {

    /**
     * 获取广告位数据(json), 无数据为 ""
     */
    @JvmStatic
    fun getADData(type: String?): String = module.getADData(type)

    override fun getModuleName(): String {
        return AppModuleName.GoogleAd
    }

    override fun createDefaultModule(): IGoogleAd {
        return object : IGoogleAd {
            override fun getADData(type: String?): String = ""
        }
    }
}
