/*
 * Declares one lookup of international self-run ad JSON by slot type.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：国际版自运营广告组件接口
 */
interface IGoogleAd {
    fun getADData(type: String?): String
}
