/*
 * Declares the voice-pack folder lookup and a loading view with its visibility check.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：语音包下载组件接口
 */
interface IGoogleDownloadSound {
    /**
     * 语音包目录, 未就绪时为 ""
     */
    fun gameGetSoundPath(): String

    fun isShowLoadingView(): Boolean

    fun showLoadingView()
}
