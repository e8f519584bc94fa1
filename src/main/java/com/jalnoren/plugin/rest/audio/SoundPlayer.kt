/*
 * Plays an intro clip from a resource and then a story from a file path, chaining the two through
 * completion callbacks; it also plays a separate recommendation clip. All state is shared in this
 * singleton: three players and the isPlaying flag. playStory prepares the story before the intro
 * starts. Finishing the intro starts the story, and finishing the story calls the caller's
 * listener and clears the flag. release frees every player.
 */
package com.jalnoren.plugin.rest.audio

import android.content.Context
import android.media.MediaPlayer
import com.jalnoren.plugin.rest.R
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.BBLogUtil

/**
 * Description：音频播放
 */
object SoundPlayer {
    /**
     * Set true by playStory and cleared only when the story completes or release runs; the
     * recommendation clip never changes it.
     */
    var isPlaying = false
    private var storyPlayer: MediaPlayer? = null
    private var introPlayer: MediaPlayer? = null

    //推荐语音播放器
    private var recommendPlayer: MediaPlayer? = null

    fun release() {
        introPlayer?.release()
        introPlayer = null
        storyPlayer?.release()
        storyPlayer = null
        recommendPlayer?.release()
        recommendPlayer = null
        isPlaying = false
    }


    /**
     * False when no recommendation player exists, otherwise the player's own state.
     */
    val isRecommendPlaying: Boolean
        get() = if (null == recommendPlayer) false else recommendPlayer!!.isPlaying


    fun playStory(context: Context, introRes: Int, path: String, listener: MediaPlayer.OnCompletionListener) {
        isPlaying = true
        // Earlier players are freed first so a repeated call does not leave the old intro or story
        // running.
        introPlayer?.release()
        storyPlayer?.release()
        introPlayer = MediaPlayer.create(context, introRes)
        introPlayer?.setOnCompletionListener { mp -> onIntroFinished(mp) }

        storyPlayer = MediaPlayer()
        storyPlayer!!.setDataSource(path)
        // prepare blocks until the story is ready, so onIntroFinished can start it at once.
        storyPlayer!!.prepare()
        storyPlayer!!.setOnCompletionListener { mp -> onStoryFinished(listener, mp) }

        introPlayer?.start()
    }

    private fun onIntroFinished(mp: MediaPlayer) {
        UmengAnalytics.get().sendEvent("98a97ae5861b4c44bad7fc28ba445545", "start playing") //开始播放故事

        BBLogUtil.e("开始播放故事")
        // Guards against release having cleared the story player before the intro finished.
        if (storyPlayer != null) {
            storyPlayer!!.start()
        }
    }

    private fun onStoryFinished(listener: MediaPlayer.OnCompletionListener, mp: MediaPlayer) {
        UmengAnalytics.get().sendEvent("98a97ae5861b4c44bad7fc28ba445545", "finish playing") //播放完毕
        // The listener runs while isPlaying is still true.
        listener.onCompletion(mp)

        isPlaying = false
    }


    /**
     * Each call releases the previous player and makes a new one.
     */
    fun playRecommendSound(context: Context) {
        recommendPlayer?.release()
        recommendPlayer = MediaPlayer.create(context, R.raw.recommend_app)
        recommendPlayer?.start()
    }
}
