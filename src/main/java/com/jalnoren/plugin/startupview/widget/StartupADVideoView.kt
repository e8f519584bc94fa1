/*
 * Plays a startup video on a SurfaceView through a MediaPlayer and reports progress to an optional
 * callback. A play call only stores the path and source kind, and loading starts once there is
 * both a non-empty path and a created surface. So whichever of the play call and surfaceCreated
 * happens second opens the video. Opening releases the old player, builds a new one with
 * listeners, sets the data source for the source kind and prepares it asynchronously. The prepared
 * listener then restores any saved position, attaches the display and starts playback, and
 * destroying the surface releases the player.
 */
package com.jalnoren.plugin.startupview.widget

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.jalnoren.plugin.startupview.contract.StartupAdContract

/**
 * 启动视频播放器，封装 MediaPlayer 与 SurfaceView 的交互。
 */
class StartupADVideoView : SurfaceView, StartupAdContract.VideoPlayer {

    var callback: StartupAdContract.VideoCallback? = null

    private var mediaPlayer: MediaPlayer = MediaPlayer()
    private var surfaceHolder: SurfaceHolder? = null

    private lateinit var mContext: Context

    /**
     * 恢复播放位置的时间
     */
    private var seekPosition = STATE_POSITION_UNSET

    /**
     * 视频路径
     */
    private var playPath: String = ""
    /**
     * Starts as file. Together with playPath, it is kept so that surfaceCreated can reopen the
     * last requested video.
     */
    private var sourceType: Int = SOURCE_FILE

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.mContext = context
        initSurfaceView()
    }

    private fun initSurfaceView() {
        this.holder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceHolder = holder
                // Reopens the last requested video. It returns early if nothing has been
                // requested, because playPath starts empty.
                open(playPath, sourceType)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                release()
            }
        })
    }

    fun stop() {}

    override fun pause() {
        try {
            mediaPlayer.apply {
                pause()
                // Saved so the next prepare of a new player seeks back here. For example, pausing
                // at 4200 ms makes the next prepared callback call seekTo(4200).
                seekPosition = currentPosition
                callback?.onVideoPaused()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun start() {
        try {
            mediaPlayer.start()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer.isPlaying
    }

    override fun getCurrentPosition(): Int {
        return mediaPlayer.currentPosition
    }

    override fun getDuration(): Int {
        return mediaPlayer.duration
    }

    override fun release() {
        try {
            mediaPlayer.apply {
                reset()
                release()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer().apply {
            setScreenOnWhilePlaying(true)
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setOnCompletionListener(onCompletionListener)
            setOnErrorListener(onErrorListener)
            setOnPreparedListener(onPreparedListener)
            setOnInfoListener(onInfoListener)
        }
    }

    private val onCompletionListener by lazy {
        MediaPlayer.OnCompletionListener {
            callback?.onVideoCompleted()
        }
    }

    private val onErrorListener by lazy {
        MediaPlayer.OnErrorListener { mp, what, extra ->
            callback?.onError(mp, what, extra)
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            true
        }
    }

    private val onPreparedListener by lazy {
        MediaPlayer.OnPreparedListener {
            // Only a positive saved position is restored. It is then cleared so that a later
            // prepare starts from the beginning.
            if (seekPosition > 0 && it != null) {
                it.seekTo(seekPosition)
                seekPosition = -1
            }
            it?.apply {
                // The display is attached after prepare, using the holder captured in
                // surfaceCreated.
                setDisplay(surfaceHolder)
                start()
            }
        }
    }

    private val onInfoListener by lazy {
        MediaPlayer.OnInfoListener { mediaPlayer, what, extra ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Fires when the first video frame renders, so the poster is hidden only once
                // video is visible.
                callback?.onVideoStarted()
                callback?.onPosterHidden()
            }
            true
        }
    }

    private fun startLoadVideo() {
        when (sourceType) {
            SOURCE_DEFAULT -> {
                mediaPlayer.setDataSource(playPath)
                mediaPlayer.prepareAsync()
            }

            SOURCE_ASSET -> {
                val afd = mContext.assets.openFd(playPath)
                mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                mediaPlayer.prepareAsync()
            }

            SOURCE_FILE -> {
                mediaPlayer.setDataSource(playPath)
                mediaPlayer.prepareAsync()
            }

            else -> {
                mediaPlayer.prepareAsync()
            }
        }
    }

    private fun open(path: String, source: Int) {
        playPath = path
        sourceType = source
        if (TextUtils.isEmpty(playPath)) {
            return
        }
        if (surfaceHolder == null) {
            return
        }
        release() //open a new file, release lasted MediaPlayer
        try {
            initMediaPlayer()
            startLoadVideo()
        } catch (e: Exception) {
            e.printStackTrace()

            // Failures while creating or loading, such as a missing asset, go to the same onError
            // path as playback errors, with extra set to 0.
            callback?.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    /**
     * 从文件加载视频
     */
    override fun playFile(path: String) {
        open(path, SOURCE_FILE)
    }

    /**
     * 从 assets 加载视频
     */
    fun playAsset(dataPath: String) {
        // The path is relative to the app's assets folder and is opened with AssetManager.openFd.
        open(dataPath, SOURCE_ASSET)
    }


    companion object {
        /**
         * Means no saved position. The prepared listener seeks only for values above 0.
         */
        const val STATE_POSITION_UNSET = -1

        /**
         * These source kinds choose how startLoadVideo sets the data source. DEFAULT and FILE both
         * pass the path string directly.
         */
        const val SOURCE_DEFAULT = 1
        const val SOURCE_ASSET = 2
        const val SOURCE_FILE = 3
    }
}
