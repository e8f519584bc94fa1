/*
 * Callbacks for a direct-customer banner's lifecycle, keyed by the name argument. Several events
 * also carry the ad config item, and errors arrive either with that item or with a message.
 */
package com.jalnoren.interfaces

import com.jalnoren.bean.AdConfigItemBean

/**
 * 直客 Banner 回调
 */
interface IBannerCallback {
    fun onCreate(name: String)

    fun onDismiss(name: String)

    fun onAdLoaded(name: String)

    fun onRequest(name: String, bean: AdConfigItemBean?)

    fun onClick(name: String, bean: AdConfigItemBean?)

    fun onExposure(name: String, bean: AdConfigItemBean?)

    fun onExposureDG()

    fun onError(name: String, bean: AdConfigItemBean?)

    fun onError(name: String, msg: String)

    fun onErrorDG(msg: String)

    fun onLeaveApp(name: String)
}
