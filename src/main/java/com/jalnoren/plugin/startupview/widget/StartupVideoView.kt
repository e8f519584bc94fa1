/*
 * Shows a startup video ad page whose content and click handling come from StartupClickHandler.
 * Construction inflates the layout, sizes the video view and the bottom row, and sets the
 * first-frame image as both the container background and the video view's poster. Each start()
 * reports the ad as shown, re-adds the video view to its container and plays the file from
 * StartupClickHandler. The poster is cleared when the callback reports it hidden, and closeListen
 * is invoked when playback completes.
 */
package com.jalnoren.plugin.startupview.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.LinearLayout

import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.click.StartupClickHandler
import com.jalnoren.plugin.startupview.contract.StartupAdContract
import com.jalnoren.plugin.startupview.countdown.StartupAdAnalytics
import com.jalnoren.plugin.startupview.media.BitmapScaler
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.ScreenAdapterUtil
import com.jalnoren.utils.UIUtil
import com.superdo.magina.autolayout.util.LayoutUtil
import kotlinx.android.synthetic.main.view_start_up_video.view.*

/**
 * 开屏视频页
 */
class StartupVideoView(context: Context, private val pageType: Int) : StartupView(context) {

    // The layout must be inflated before initViews, because the synthetic properties (videoViewLL,
    // videoView, adTipIv and so on) look their views up among this view's children.
    init {

        // 视频播放页面
        inflate(context, R.layout.view_start_up_video, this) // 初始化配置
        initViews()
    }


    /**
     * 设置点击监听
     */
    private fun initViews() {
        // The sizes are applied before the backgrounds are set, and every call also reports the
        // open type to StartupAdAnalytics.
        adjustLayout()

        // 设置背景图片
        val videoBgBmp = BitmapFactory.decodeFile(StartupClickHandler.getFirstFrameUrl())
        if (videoBgBmp != null) {
            // The frame is stretched to the phone config width and height so that it fills the
            // container.
            val scaledVideoViewBg =
                BitmapScaler.scaleBitmap(videoBgBmp, App.getPhoneConf().width, App.getPhoneConf().height)
            videoViewLL.background = BitmapDrawable(scaledVideoViewBg)
        }
        // The same file is decoded again, unscaled, as the video view's poster, and onPosterHidden
        // removes it.
        val videoBtnBmp = BitmapFactory.decodeFile(StartupClickHandler.getFirstFrameUrl())
        if (videoBtnBmp != null) {
            videoView.background = BitmapDrawable(videoBtnBmp)
        }

        /**
         * 设置视频播放回调
         */
        this.setVideoCallback()
        videoViewLL.setOnClickListener { v: View -> this.onVideoClick(v) }

        // 广告标识
        if (StartupClickHandler.isShowMarkOne()) {
            adTipIv.setImageResource(R.drawable.plugin_startupre_ad_tip)
            adTipIv.visibility = View.VISIBLE
        }

        // 版权信息
        if (copyRightTv != null) {
            copyRightTv!!.text = StartupClickHandler.getCopyright()
            copyRightTv!!.setOnClickListener { v: View -> this.onCopyRightClick(v) }
        }

        // 兼容夜间模式
        if (UIUtil.deviceIsNightModel()) {
            //设置默认文字颜色
            copyRightTv!!.setTextColor(UIUtil.getColor(R.color.base_black))
        }
    }

    /**
     * 触发点击
     */
    private fun onVideoClick(v: View?) {
        BBLogUtil.i("Plugin_StartupView", "onclick")
        StartupClickHandler.onClick()
    }

    // The flag is read from StartupClickHandler on every access and is not cached.
    private val isChannelLogoEnabled: Boolean
        /**
         * 是否展示渠道logo
         */
        get() = StartupClickHandler.isMetadataFlagSet()

    /**
     * 调整底部版权、广告标识和渠道logo的布局
     */
    private fun adaptLayout() {
        // ratio scales values to heightUnit/1920, and maxw becomes the larger of 54*ratio and
        // widthUnit - heightUnit*900/1920 - marginLR. For example, heightUnit 1920, widthUnit 1080
        // and marginLRUnit below 84 give ratio 1, minw 1080-900-0 = 180, and so maxw 180.
        val margin = 900.toFloat()
        val density = 1920.toFloat()
        // 168 is subtracted only when marginLRUnit is at least 84; otherwise nothing is
        // subtracted.
        val marginLR = if (App.getPhoneConf().marginLRUnit >= 84) 168.toFloat() else 0.toFloat()
        var scale = App.getPhoneConf().heightUnit * 1f * margin
        var r2 = scale / density
        val ratio = App.getPhoneConf().heightUnit * 1f / density

        // 版权
        val copyRightTextSize = 42
        LayoutUtil.adapterTextSize(copyRightTv, copyRightTextSize)
        var maxw = 54.toFloat() * ratio
        var minw = App.getPhoneConf().widthUnit - r2 - marginLR
        if (!(minw < maxw)) {
            maxw = minw
        }

        // 根据是否平板
        val isPad = UIUtil.isTablet()
        if (isPad) {
            // On tablets the bottom size is halved, so the example's 180 becomes 90.
            maxw /= 2.toFloat()
        }
        if (adTipIv != null) LayoutUtil.adapterView4RL(
            adTipIv,
            77f,
            42f,
            0f,
            0f,
            20f,
            maxw
        )
        LayoutUtil.adapterView4RL(copyRightTv, 0f, maxw, 0f, 0.toFloat(), 0f, 0f)

        // 底部层级层自己设置偏移量
        val isNewGame = this.isChannelLogoEnabled
        if (isNewGame) {

            var logoImg = 180f * ratio
            // CENTER is chosen when the base logo size 180*ratio fits within maxw. For example,
            // with ratio 1 it fits maxw 180 but not the tablet's 90, which gives LEFT.
            val align = if (logoImg <= maxw) "CENTER" else "LEFT"
            val logoPhoto = StartupClickHandler.loadLogoBitmap(App.get(), align)
            if (null != logoPhoto) {
                if (channelLogoIv != null) {
                    channelLogoIv.setImageBitmap(logoPhoto)
                    channelLogoIv.visibility = View.VISIBLE
                }
            }
            if (channelLogoIv != null) {
                // A logo that fits is enlarged 1.3 times and then capped at maxw. With ratio 1 and
                // maxw 180, 234 is capped to 180, which gives a bottom margin of 0.
                if (logoImg <= maxw) {
                    logoImg = 180 * 1.3f * ratio
                    if (maxw < logoImg) {
                        logoImg = maxw
                    }
                }
                var logoMarginBottom = 0.5f * (maxw - logoImg)
                val logoMarginLeft: Float
                // A logo larger than maxw makes this negative. For example, with maxw 90 and
                // logoImg 180 the value is -45, so it is replaced by a bottom margin of 0 and a
                // left margin of 100.
                if (logoMarginBottom < 0.0f) {
                    logoMarginLeft = 100.toFloat()
                    logoMarginBottom = 0.toFloat()
                } else {
                    logoMarginLeft = 0.0f
                }
                LayoutUtil.adapterView4RL(
                    channelLogoIv,
                    1.56f * logoImg,
                    logoImg,
                    logoMarginLeft,
                    0f,
                    0.toFloat(),
                    logoMarginBottom
                )
            }
        }
    }

    /**
     * 设置视频播放回调
     */
    private fun setVideoCallback() {
        // Only poster hiding and completion act; the other callbacks are deliberately empty.
        videoView.callback = (object : StartupAdContract.VideoCallback {
            override fun onVideoPaused() {
            }

            override fun onPosterHidden() {
                videoView.background = null
            }

            override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
            }

            override fun onVideoStarted() {
            }

            override fun onVideoPrepared() {
            }

            // closeListen is set by the owner of this view; while it is null, completion leaves
            // the page showing.
            override fun onVideoCompleted() {
                // 播放完毕后关闭
                if (closeListen != null) closeListen!!.invoke()
            }
        })
    }

    /**
     * 视频播放的恢复
     */
    override fun pause() {
        videoView.start()
    }

    /**
     * 视频播放的重要逻辑放在此处
     */
    override fun start() {
        BBLogUtil.i("StartupVideoView start")
        // The shown event is reported with this page's pageType on every start, before playback
        // begins.
        StartupClickHandler.onAdShown(pageType, 2)
        reattachVideoView()
    }

    /**
     * 重新添加视频视图并播放
     */
    private fun reattachVideoView() {
        // 每次使用重新add
        val videoViewLL: LinearLayout = findViewById(R.id.videoViewLL)
        // Clearing the container detaches videoView if it is already a child there. addView throws
        // when the child still has a parent, so this lets start() run repeatedly.
        videoViewLL.removeAllViews()

        videoView.setZOrderMediaOverlay(true)
        videoViewLL.addView(videoView)
        videoView.playFile(StartupClickHandler.getVideoPath())
    }

    /**
     * 关闭掉视频播放
     */
    override fun stop() {
        // The player is only paused here, and its resources are freed only by release2.
        videoView.pause()
    }

    /**
     * 销毁
     */
    override fun release2() {
        videoView.release()
    }

    /**
     * 尺寸修改
     */
    override fun adjustLayout() {

        // 设置横竖屏尺寸
        val rl = ScreenAdapterUtil.getInnerCutOutLp()
        // The cut-out layout params replace whatever params videoView had from inflation.
        videoView.layoutParams = rl
        this.adaptLayout()
        StartupAdAnalytics.reportOpenType(false)
    }

    /**
     * 版权信息的点击
     */
    private fun onCopyRightClick(v: View?) {
    }

    override fun clearPoster() {
    }
}
