/*
 * When the reward ad is dismissed, records whether the reward was granted, then runs
 * RewardVideoManager's close handling.
 */
package com.ralbetec.jalnoren.ad.core

import com.jalnoren.ad.BBADRewordVideoActionListener

internal class RewardAdDismissListener : BBADRewordVideoActionListener {
    /**
     * 关闭广告
     *
     * @param isAward Is award
     */
    override fun onADDismiss(isAward: Boolean) {
        RewardVideoManager.setAwardedFlag(isAward)
        RewardVideoManager.onClose()
    }
}
