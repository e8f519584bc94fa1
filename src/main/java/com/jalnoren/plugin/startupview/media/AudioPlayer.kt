/*
 * Plays one audio source at a time, from an asset, a file path or a URL, through a MediaPlayer
 * built lazily on first use. Each play method hands a source type to prepareAndPlay, which stops
 * and resets the player, sets the source, prepares synchronously and starts it. pause and resume
 * share resumePending so that resume restarts only what pause interrupted. listener receives
 * render-start and completion events, which are wired up when the player is built.
 */
package com.jalnoren.plugin.startupview.media

import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.text.TextUtils
import com.jalnoren.app.App

internal class AudioPlayer
{

    // MediaPlayerInitializer builds the player on the first read of player, so pause, isPlaying or
    // setLooping also create one if nothing has played yet.
    private val playerLazy = lazy(MediaPlayerInitializer(this))

    private val player: MediaPlayer? by playerLazy

    // Read at the moment each event fires, so it can be assigned before or after playback begins.
    var listener: PlaybackListener? = null

    // True only after pause has stopped a playing player, until the next resume consumes it;
    // resume does nothing while it is false.
    private var resumePending = false
    internal enum class DataSourceType {
        /** 网络地址（远程资源） */
        HTTP,
        /** asset 资源 */
        ASSET,
        /** 本地文件系统路径 */
        FILE
    }

    interface PlaybackListener {
        /** 开始渲染回调 */
        fun onRenderStart()
        /** 播放完成回调 */
        fun onPlaybackComplete()
    }
    fun playAsset(assetPath: String) {
        prepareAndPlay(DataSourceType.ASSET, assetPath)
    }

    fun playFile(filePath: String) {
        prepareAndPlay(DataSourceType.FILE, filePath)
    }

    fun playUrl(url: String) {
        prepareAndPlay(DataSourceType.HTTP, url)
    }

    fun resume() {
        player?.let {
            try {
                if (resumePending) {
                    it.start()
                    resumePending = false
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    fun pause() {
        player?.let {
            try {
                if (it.isPlaying) {
                    it.pause()
                    resumePending = true
                }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    fun release() {
        try {
            player?.run {
                try {
                    // stop can throw IllegalStateException in some player states; catching it here
                    // lets release still run.
                    stop()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
                release()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun setLooping(loop: Boolean) {
        player?.isLooping = loop
    }

    private fun prepareAndPlay(sourceType: DataSourceType, path: String) {
        // An empty path returns before anything is stopped, so current playback continues.
        if (TextUtils.isEmpty(path)) return
        try {
            player?.apply {
                if (isPlaying) {
                    stop()
                }
                // reset returns the player to the idle state that setDataSource requires, whatever
                // state the previous source left it in.
                reset()
                when (sourceType) {
                    DataSourceType.HTTP -> setDataSource(path)
                    DataSourceType.ASSET -> {
                        // An asset is passed as a file descriptor with its start offset and
                        // length, and the descriptor is closed right after setDataSource.
                        val afd: AssetFileDescriptor = App.get().assets.openFd(path)
                        setDataSource(afd.fileDescriptor,afd.startOffset,afd.length)
                        afd.close()
                    }
                    DataSourceType.FILE -> setDataSource(path)
                }
                // prepare blocks the calling thread until the source is ready, which includes
                // network buffering for an HTTP URL; any exception here or above is only logged.
                prepare()
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * MediaPlayer 的初始化逻辑
     */
    private class MediaPlayerInitializer(private val owner: AudioPlayer) : () -> MediaPlayer {
        companion object {
            private fun MediaPlayer.stopAndReset() {
                stop()
                reset()
            }
            private fun handleCompletion(owner: AudioPlayer, mp: MediaPlayer) {
                owner.listener?.onPlaybackComplete()
            }
            /**
             * Only MEDIA_INFO_VIDEO_RENDERING_START is forwarded, as onRenderStart; every info
             * code returns true, so each one counts as handled.
             */
            private fun handleInfo(owner: AudioPlayer, mp: MediaPlayer, what: Int, extra: Int): Boolean {
                when (what) {
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> owner.listener?.onRenderStart()
                }

                return true
            }
            private fun handlePrepared(mp: MediaPlayer) {

            }
        }

        override fun invoke(): MediaPlayer = MediaPlayer().apply {
            val owner = owner
            // 不循环播放
            isLooping = false
            // 设置回调
            setOnCompletionListener {
                it.stopAndReset()
            }
            setOnPreparedListener {
                handlePrepared(it)
            }
            // 监听视频信息变化（例如开始渲染）
            setOnInfoListener { mp, what, extra ->
                handleInfo(owner, mp, what, extra)
            }
            // 设置播放完成回调
            setOnCompletionListener { mp ->
                handleCompletion(owner, mp)
            }
        }
    }
}
