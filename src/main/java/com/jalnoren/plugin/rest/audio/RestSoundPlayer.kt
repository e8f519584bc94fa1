/*
 * Keeps one shared MediaPlayer for the rest screen. playFile and playResource each put a new
 * player in place and start it, while play, pause, isPlaying and release act on whichever player
 * is current.
 */
package com.jalnoren.plugin.rest.audio

import android.content.Context
import android.media.MediaPlayer

import com.jalnoren.utils.BBLogUtil

import java.io.IOException

/**
 * Description：休息音效播放器。
 * <p>
 * 统一管理 MediaPlayer 的创建、播放、停止和释放。
 */
object RestSoundPlayer {

    /**
     * Null before any playback and after release, so every method guards against a missing player.
     */
    private var mediaPlayer: MediaPlayer? = null

    fun isPlaying():Boolean{
        return mediaPlayer?.isPlaying ?: false
    }

    /**
     * 继续播放
     */
    fun play(){
        mediaPlayer?.start()
    }

    /**
     * 释放播放器。
     */
    fun release() {
        // Pausing only happens when the player is playing. Clearing the field afterwards turns
        // later play and pause calls into no-ops.
        pause()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * 暂停播放。
     */
    fun pause() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.pause()
        }
    }

    /**
     * 播放指定路径的音频文件。
     *
     * @param path 音频文件路径
     */
    fun playFile(path: String) {
        // The previous player is released even while it is still playing, so a file request always
        // interrupts the current sound.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        mediaPlayer = MediaPlayer()
        try {
            mediaPlayer!!.setDataSource(path)
            mediaPlayer!!.prepare()
            mediaPlayer!!.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun playResource(context: Context, resId:Int){
        if (mediaPlayer != null) {
            BBLogUtil.e("playSound " + mediaPlayer!!.isPlaying)
            // Unlike playFile, a resource request is ignored while the current player is still
            // playing.
            if (mediaPlayer!!.isPlaying) {
                return
            }
            mediaPlayer!!.release()
        }

        mediaPlayer = MediaPlayer.create(context, resId)
        // MediaPlayer.create returns null on failure, and nothing is then played.
        mediaPlayer?.start()
    }

}
