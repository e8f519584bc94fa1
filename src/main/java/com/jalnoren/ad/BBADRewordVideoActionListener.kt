package com.jalnoren.ad

/**
 * 激励视频动作回调
 */
interface BBADRewordVideoActionListener {
    /**
     * 关闭广告
     * @param isAward 是否已获得奖励
     */
    fun onADDismiss(isAward: Boolean)
}
