/*
 * Starts the reward video when verification succeeds; a failed or cancelled verification does
 * nothing.
 */
package com.ralbetec.jalnoren.ad.core

import com.jalnoren.listeners.VerifyListener

internal class PlayVerifyListener : VerifyListener {
    /**
     * 校验成功，开始播放激励视频
     */
    override fun verifySuccessful() {
        RewardVideoManager.showRewardVideo()
    }

    override fun verifyFailure(isCancel: Boolean) {
        // 校验失败不做处理
    }
}
