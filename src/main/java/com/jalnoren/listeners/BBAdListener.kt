/*
 * Ad event callbacks from request through load or failure, exposure, click and close; only the
 * failure callback requires a non-null ID.
 */
package com.jalnoren.listeners

/**
 * 广告事件回调: name 为平台名, id 为广告位 ID
 */
interface BBAdListener {
    fun onAdRequest(name: String?, id: String?)

    fun onAdLoaded(name: String?, id: String?)

    fun onAdFailedToLoad(name: String?, id: String, msg: String?)

    fun onAdExplore(name: String?, id: String?, format: String?)

    fun onAdClose(name: String?, id: String?)

    fun onAdClicked(name: String?, id: String?)
}
