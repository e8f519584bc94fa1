/*
 * Declares one call that opens the audio player for an album id.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：音频播放组件接口
 */
interface IAudioPlay {
    fun openAudioPlayPage(albumId: Int)
}
