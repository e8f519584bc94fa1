/*
 * Builds the list of tips on first request and keeps it for later calls. getTips fills the cached
 * list only while it is empty, so every caller after the first gets the same list.
 */
package com.jalnoren.plugin.rest.audio

import com.jalnoren.app.App
import com.jalnoren.plugin.rest.bean.TipsBean

/**
 * Description：提示语集合
 */
object TipsProvider {

    private var tips = mutableListOf<TipsBean>()

    private fun buildTips(): MutableList<TipsBean> {
        val tips = mutableListOf<TipsBean>()
        tips.add(
            TipsBean(
                "1",
                "说出您的建议，这对童趣乐园很重要！",
                4,
                1
            )
        )
        tips.add(
            TipsBean(
                "3",
                "关注最新活动资讯，领福利赢好礼!",
                3,
                0
            )
        )
        // Channel mc_006 gets two tips; any other channel value, including a missing one, gets
        // three.
        if ("mc_006" != App.get().METADATA.getString("MARKET_CHANNELS_SORT")) {
            tips.add(
                TipsBean(
                    "1",
                    "时时掌握宝宝动态，解决你的早教烦恼！",
                    2,
                    0
                )
            )
        }
        return tips
    }

    fun getTips(): List<TipsBean> {
        // buildTips always returns at least two entries, so after the first call this branch is
        // never taken again.
        if (tips.isEmpty()) {
            tips = buildTips()
        }
        return tips
    }
}
