package com.jalnoren.plugin.rest.svga

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.RelativeLayout
import com.jalnoren.app.App
import com.jalnoren.app.C
import com.jalnoren.plugin.rest.R
import com.jalnoren.plugin.rest.audio.RestBackground
import com.jalnoren.plugin.rest.bean.RestQiqiBean
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.UrlUtil
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.IOException
import java.util.LinkedList

/**
 * SVGA 动画播放器。
 *
 * 管理 SVGA 骨骼动画 + 音频同步播放，播放状态为：
 * 1. IDLE — 空闲，等待播放请求
 * 2. INTRO — 入场动画段落，同时播放入场提示音
 * 3. LOOP — 循环动画段落，超过 audioTime 秒后切换到收尾段落
 * 4. FINAL — 收尾段落播完后隐藏动画并通知监听器
 *
 * 若 isShowSvga 为 false 则仅播放音频，不显示 SVGA 动画。
 *
 * 使用流程：
 * - 创建 [RestSvgaPlayer] 实例，传入容器布局和配置数据
 * - 通过 [setCompletionListener] 监听动画结束
 *
 * @param layout SVGA 显示容器
 * @param restQiqiBean 休息提示配置数据
 *
 * @see MagicViewSVGAAnimationPool 动画段落资源池
 */
class RestSvgaPlayer(
    /** SVGA 显示容器 */
    private val layout: RelativeLayout,
    /** 休息提示配置数据 */
    private var restQiqiBean: RestQiqiBean
) {
    /** SVGA 解析上下文 */
    private val context: Context = layout.context

    /** SVGA 动画视图组件 */
    private val svgaImageView = layout.findViewById<SVGAImageView>(R.id.little_friends_svga_image_view)

    /** 待播放的动画段落队列 */
    private val animationQueue = LinkedList<MagicViewSVGAAnimationBean>()

    /** 当前正在播放的动画段落 */
    private var currentAnimation: MagicViewSVGAAnimationBean? = null

    /** 主线程 Handler，用于切换动画帧和启动音频 */
    private val handler = Handler { false }

    /** 循环阶段持续时长（秒） */
    private var audioTime = 0f

    /** SVGA 资源是否已加载完成 */
    private var isSvgaLoaded = false

    /** SVGA 视频实体 */
    private var videoEntity: SVGAVideoEntity? = null

    /** 音频播放器 */
    private var audioPlayer: MediaPlayer? = null

    /** 音频是否已就绪 */
    private var isAudioPrepared = false

    /** 是否已开始过一次播放（之后再开始时只播放音频） */
    private var hasStarted = false

    /** 当前播放状态：[STATE_IDLE] / [STATE_INTRO] / [STATE_LOOP] / [STATE_FINAL] */
    private var state = STATE_IDLE

    /** 循环阶段开始时间（用于计算 audioTime 时限） */
    private var loopStartTime = 0L

    /** 特效播放器（入场提示音） */
    private var effectPlayer: MediaPlayer? = null

    /** 上层回调监听器 */
    private var completionListener: SvgaCompletionListener? = null

    // ==================== SVGA 加载与播放 ====================

    /**
     * 播放器回调。
     *
     * 每一帧更新时检查是否到达当前动画段的末尾，
     * 到达后取下一段或切换阶段。
     */
    private val svgaCallback = object : SVGACallback {
        override fun onPause() {
            BBLogUtil.e("onPause")
        }

        override fun onFinished() {
        }

        override fun onRepeat() {
            // SVGA 整体重复时关闭动画并通知上层
            BBLogUtil.e("onRepeat")
            // A whole-file repeat means the segment jumps did not take over, so the animation is
            // hidden and the listener is told.
            hideAnimation()
            completionListener?.onComplete()
        }

        override fun onStep(frame: Int, percentage: Double) {
            if (currentAnimation == null) {
                hideAnimation()
                return
            }

            // A segment ends when the frame reaches endFrame. The next queued segment is taken,
            // and an empty queue triggers the phase change below.
            if (frame >= currentAnimation!!.endFrame) {
                currentAnimation = animationQueue.poll()

                if (currentAnimation == null) {
                    // 队列空，说明当前段落已全部播放完
                    when (state) {
                        STATE_INTRO -> {
                            // 入场结束 -> 进入循环阶段
                            state = STATE_LOOP
                            loopStartTime = System.currentTimeMillis()
                            animationQueue.clear()
                            // The loop range comes straight from the pool rather than the queue,
                            // so the queue stays empty and each loop end comes back to this
                            // branch.
                            currentAnimation = MagicViewSVGAAnimationPool.instance.loopRange
                            // The main audio starts only when the intro ends; during the intro
                            // only the greeting effect plays.
                            handler.post { startAudio() }
                        }
                        STATE_LOOP -> {
                            // audioTime 秒已过，取收尾动画片段；否则持续循环
                            if (System.currentTimeMillis() - loopStartTime > audioTime * 1000) {
                                // The final range plays once; when it ends the FINAL branch hides
                                // the animation and tells the listener.
                                state = STATE_FINAL
                                currentAnimation = MagicViewSVGAAnimationPool.instance.finalRange
                            } else {
                                currentAnimation = MagicViewSVGAAnimationPool.instance.loopRange
                            }
                        }
                        STATE_FINAL -> {
                            hideAnimation()
                            completionListener?.onComplete()
                            return
                        }
                        else -> {
                            hideAnimation()
                            return
                        }
                    }
                }

                // 仍没有可播放的段落时隐藏动画
                if (currentAnimation == null) {
                    hideAnimation()
                    return
                }

                // 跳转到当前段的起始帧继续播放
                handler.post { stepToCurrentStart() }
            }
        }

        /**
         * 将 SVGA 跳转到当前段的起始帧并播放。
         */
        private fun stepToCurrentStart() {
            svgaImageView.stepToFrame(currentAnimation!!.startFrame, true)
        }

        /**
         * 播放音频文件。
         */
        private fun startAudio() {
            try {
                audioPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    init {
        try {
            // If the conversion throws, audioTime stays 0, so the loop phase switches to the final
            // range on the first loop end.
            audioTime = restQiqiBean.audioTime.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The callback is set only when the animation is shown, so onStep never runs in audio-only
        // mode.
        if (restQiqiBean.isShowSvga) {
            svgaImageView.callback = svgaCallback
            loadSvga()
        }
        prepareAudio()
    }

    /**
     * 加载该播放器拥有的 SVGA 动画。
     *
     * 解析完成后，如果音频已就绪则立即播放。
     */
    private fun loadSvga() {
        SVGAParser(context).parse(DEFAULT_ANIMATION_PATH, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                videoEntity = videoItem
                videoEntity!!.antiAlias = true
                svgaImageView.setVideoItem(videoItem)
                isSvgaLoaded = true
                startPlayback()
            }

            override fun onError() {
            }
        })
    }

    // ==================== 音频准备 ====================

    /**
     * 准备 MediaPlayer 播放音频。
     *
     * 优先使用本地 raw 资源（audioId != 0），
     * 否则从资源目录加载，本地不存在时使用网络 URL 并下载到本地。
     */
    private fun prepareAudio() {
        try {
            if (audioPlayer == null) {
                audioPlayer = MediaPlayer()
            }

            if (restQiqiBean.audioId != 0) {
                // 本地音频
                val descriptor = context.resources.openRawResourceFd(restQiqiBean.audioId) ?: return
                // The data source takes its own reference to the descriptor, so the descriptor is
                // closed right after.
                audioPlayer!!.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                descriptor.close()
            } else {
                // 远程 / 本地资源下载
                val dirPath = if (App.writeSDCard) C.Path.REST_RESOURCES_PATH else C.Path.SELF_REST_RESOURCES_PATH
                val audioFile = File(
                    dirPath + "/" + RestBackground.getNameWithoutExtension(restQiqiBean.audio)
                        + RestBackground.getFileExtension(restQiqiBean.audio)
                )
                if (audioFile.exists()) {
                    audioPlayer!!.setDataSource(audioFile.absolutePath)
                } else {
                    // Until the file is downloaded, the audio streams from the resource URL; a
                    // later run finds the local copy.
                    audioPlayer!!.setDataSource(UrlUtil.getUrl4ResourceUrl() + restQiqiBean.audio)
                    RestBackground.downloadAudio(restQiqiBean.audio)
                }
            }

            // The listeners are attached after prepareAsync but on the same thread, so they are in
            // place before the prepared callback arrives.
            audioPlayer!!.prepareAsync()
            audioPlayer!!.setOnPreparedListener { onAudioPrepared(it) }
            audioPlayer!!.setOnCompletionListener { onAudioCompletion(it) }
            audioPlayer!!.setOnErrorListener { player, what, extra -> onAudioError(player, what, extra) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 音频准备完成回调。
     */
    private fun onAudioPrepared(player: MediaPlayer) {
        isAudioPrepared = true
        startPlayback()
    }

    /**
     * 音频播放错误回调。
     *
     * @return true 表示已消费异常，不再触发 onCompletion
     */
    private fun onAudioError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        isAudioPrepared = false
        // Returning true means onCompletion is not called, so the failed player is released here
        // and the next startPlayback prepares a new one.
        audioPlayer?.release()
        audioPlayer = null
        state = STATE_IDLE
        return true
    }

    /**
     * 音频播放完成回调。
     */
    private fun onAudioCompletion(player: MediaPlayer) {
        isAudioPrepared = false
        // Releasing and nulling the player lets the next startPlayback build and prepare a fresh
        // one.
        audioPlayer?.release()
        audioPlayer = null
    }

    // ==================== 播放控制 ====================

    /** 是否处于空闲状态 */
    fun isIdle(): Boolean = state == STATE_IDLE

    /**
     * 开始播放 Svga + 音乐。
     *
     * 如果音频还没准备好，触发异步准备后等待回调。
     * 首次从空闲状态开始时启动入场动画段落和提示音，之后只播放音频。
     */
    fun startPlayback() {
        // Playback needs both the parsed SVGA and the prepared audio; whichever callback finishes
        // last calls this method, so the first one returns here. A new player is prepared only
        // after the old one was released on completion or error.
        if (!isAudioPrepared) {
            if (audioPlayer == null) {
                prepareAudio()
            }
            return
        }

        if (state == STATE_IDLE) {
            // After the first run, or when no animation is shown, a restart only resumes the
            // audio; the intro is never replayed.
            if (hasStarted || !restQiqiBean.isShowSvga) {
                audioPlayer?.start()
                return
            }
            if (!isSvgaLoaded) return  // SVGA 尚未就绪

            // 进入入场阶段
            state = STATE_INTRO
            layout.visibility = View.VISIBLE
            animationQueue.addAll(MagicViewSVGAAnimationPool.instance.introRanges)
            currentAnimation = animationQueue.poll()
            // The first frame jump is posted to the main thread, like the later jumps in onStep.
            handler.post {
                svgaImageView.stepToFrame(currentAnimation!!.startFrame, true)
            }

            // 入场提示音
            playEffect(R.raw.hi)
        }
        hasStarted = true
    }

    /**
     * 隐藏 SVGA 动画并重置状态。
     */
    fun hideAnimation() {
        state = STATE_IDLE
        // The state is reset before this early return, so the player goes idle even when the
        // layout is already hidden.
        if (layout.visibility == View.GONE) return

        layout.visibility = View.GONE
        svgaImageView.stopAnimation()
        animationQueue.clear()
    }

    fun onDetach() {

    }

    /**
     * 销毁时释放所有资源。
     */
    fun onDestroy() {
        releaseAll()
    }

    /**
     * 释放所有播放器并隐藏动画。
     */
    fun releaseAll() {
        effectPlayer?.release()

        audioPlayer?.release()

        // effectPlayer is released here but keeps its reference; playEffect calls release on it
        // again before creating a new one.
        audioPlayer = null
        isAudioPrepared = false

        hideAnimation()
    }

    /**
     * 播放特效声效文件。
     */
    private fun playEffect(audioId: Int) {
        effectPlayer?.release()
        // MediaPlayer.create returns the player already prepared, so start can be called at once.
        effectPlayer = MediaPlayer.create(context, audioId)
        effectPlayer?.start()
    }

    /** 获取上层回调监听器 */
    fun getCompletionListener(): SvgaCompletionListener? = completionListener

    /** 设置上层回调监听器 */
    fun setCompletionListener(listener: SvgaCompletionListener?) {
        completionListener = listener
    }

    // ==================== 静态常量 ====================

    companion object {
        /** 播放器状态：空闲 */
        const val STATE_IDLE = 0

        /** 播放器状态：入场阶段 */
        const val STATE_INTRO = 1

        /** 播放器状态：循环阶段 */
        const val STATE_LOOP = 2

        /** 播放器状态：收尾阶段 */
        private const val STATE_FINAL = 3

        /** SVGA 动画文件路径 */
        private const val DEFAULT_ANIMATION_PATH = "svga/qjqiqixiym_bones.svga"
    }
}
