/*
 * Opens the audio play page for an album by forwarding to the IAudioPlay plugin registered under
 * AppModuleName.AudioPlay. When no plugin is found, the call does nothing.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IAudioPlay

/**
 * @desc：音频播放转发器
 */
class AudioPlayPao : BasePao() {
    companion object {
        /**
         * 打开音频页面
         *
         * @param albumId 专辑ID
         */
        fun openAudioPlayPage(albumId: Int) {
            getPlugin()?.openAudioPlayPage(albumId)
        }

        private fun getPlugin(): IAudioPlay? {
            return BasePao.getPlugin(AppModuleName.AudioPlay) as IAudioPlay?
        }
    }
}
