/*
 * Contract for the startup video: VideoPlayer is what a screen calls to play a file, pause, query
 * position and duration, and release it. VideoCallback receives the pause, poster, error, start,
 * prepare and completion events.
 */
package com.jalnoren.plugin.startupview.contract

import android.media.MediaPlayer

/**
 * 开屏视频: 播放器与回调
 */
interface StartupAdContract {

    interface VideoPlayer {
        fun pause()
        fun start()
        fun isPlaying(): Boolean
        fun getCurrentPosition(): Int
        fun getDuration(): Int
        fun release()
        fun playFile(path: String)
    }

    interface VideoCallback {
        fun onVideoPaused()
        fun onPosterHidden()
        fun onError(mp: MediaPlayer?, what: Int, extra: Int)
        fun onVideoStarted()
        fun onVideoPrepared()
        fun onVideoCompleted()
    }
}
