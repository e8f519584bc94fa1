/*
 * Two-way outcome of an ad polling request: success or failure, with no payload.
 */
package com.jalnoren.ad

/**
 * 广告轮询请求结果
 */
interface IADPollingRequestListener {
    fun onSucceed()

    fun onFail()
}
