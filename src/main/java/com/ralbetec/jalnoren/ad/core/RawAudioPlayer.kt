/*
 * Plays short bundled prompt sounds about reward-video outcomes and shows the reward-failure
 * toast. All sounds go through one shared MediaPlayer that is created on first use. Each request
 * resets the player, points it at a raw resource and prepares it asynchronously, and the prepared
 * listener then starts playback. A request is ignored while a sound is still playing, or when the
 * UI language is in the muted list.
 */
package com.ralbetec.jalnoren.ad.core

import android.media.AudioManager
import android.media.MediaPlayer
import com.jalnoren.app.App
import com.jalnoren.plugin.admanager.R
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil

internal object RawAudioPlayer {
    private var mediaPlayer: MediaPlayer? = null

    fun pause() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
    }

    private fun playRawResource(resId: Int) {
        if (!isLanguageAllowed()) return
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                mediaPlayer!!.setOnPreparedListener { player -> startPlayer(player) }
            }
            // A new prompt is dropped, not queued, while an earlier one is still playing.
            if (mediaPlayer!!.isPlaying) {
                return
            }
            // reset returns the player to the idle state, which setDataSource needs after an
            // earlier prompt.
            mediaPlayer!!.reset()
            val fileDescriptor = App.get().resources.openRawResourceFd(resId)
                ?: return
            try {
                mediaPlayer!!.setDataSource(
                    fileDescriptor.fileDescriptor,
                    fileDescriptor.startOffset, fileDescriptor.length
                )
            } finally {
                // The descriptor is closed in finally, so it is released even when setDataSource
                // throws.
                fileDescriptor.close()
            }
            mediaPlayer!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playNoNetAudio() {
        playRawResource(R.raw.nonet)
    }

    fun playAwardFailedAudio() {
        playRawResource(R.raw.ad_award_failed)
    }

    fun playNotWifiAudio() {
        playRawResource(R.raw.not_wifi)
    }

    fun showRewardFailureToast() {
        ToastUtil.showToastShort(App.get().getString(R.string.reward_failure))
    }

    private fun startPlayer(mp: MediaPlayer) {
        mp.start()
    }

    // 以下语言不播放提示音
    private fun isLanguageAllowed(): Boolean {
        return when (UIUtil.getLanguage()) {
            "it", "de", "ms", "tr", "pl" -> false
            else -> true
        }
    }
}
