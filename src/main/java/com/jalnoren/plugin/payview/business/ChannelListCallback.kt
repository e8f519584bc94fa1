/*
 * Adapts the SDK's channel-list callback to two lambdas, running each received list through
 * PayManager.filterChannels first.
 */
package com.jalnoren.plugin.payview.business

import com.ralbetec.jalnoren.pay.http.IGetChannelCallback
import com.ralbetec.jalnoren.pay.http.PayChannelBean

class ChannelListCallback(
    private val funSuccess: (List<PayChannelBean>) -> Unit,
    private val funFail: (String?) -> Unit,
) : IGetChannelCallback {
    override fun onSuccess(list: List<PayChannelBean>) {
        val filteredChannels = PayManager.filterChannels(list)
        // A null or empty filter result is reported as a failure, so funSuccess never receives an
        // empty list.
        if (filteredChannels.isNullOrEmpty()) {
            funFail("数据异常")
        } else {
            funSuccess(filteredChannels)
        }
    }

    override fun onFail(message: String) {
        funFail(message)
    }
}
