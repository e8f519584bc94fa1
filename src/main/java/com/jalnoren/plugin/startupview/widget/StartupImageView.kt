/*
 * Builds and runs the splash screen. On start() it shows one of four contents, chosen from
 * StartupClickHandler state: a third-party ad container, a parameterized media ad (optionally with
 * audio), a self-promoted ad, or the default logo. It then sizes every child for vertical or
 * horizontal orientation. The screen ends through closeListen, either when a five-second
 * CountTimeHelp countdown runs out or, for audio materials, when playback completes. hasMaterialAd
 * and isSelfAdShown are set while the content is shown and later pick the skip, stop, pause and
 * release branches, so start() has to run before stop(), pause() or release2().
 */
package com.jalnoren.plugin.startupview.widget

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.app.C
import com.jalnoren.bean.ADMaterialType
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.click.StartupClickHandler
import com.jalnoren.plugin.startupview.countdown.StartupAdAnalytics
import com.jalnoren.plugin.startupview.media.AudioPlayer
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.CountTimeHelp
import com.jalnoren.utils.OpenScreenUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

/**
 * 开屏视图
 * 开屏可展示：默认开屏、参数化开屏广告、自运营广告、第三方开屏广告
 */
class StartupImageView(private val mContext: Context, private val pageType: Int) :
    StartupView(mContext) {
    /**
     * Set only when the first material is image-plus-audio or GIF-plus-audio; it then hides
     * timeTv, skips the countdown and sends stop/pause/release to the audio player instead.
     */
    private var hasMaterialAd = false
    /**
     * Created only by initMaterialController, so it stays null unless an audio material was shown.
     */
    private var materialController: AudioPlayer? = null
    /**
     * Decides which view clickView returns and whether the countdown text is drawn; set at the
     * start of showSelfAd().
     */
    private var isSelfAdShown = false
    private var countTimeHelper: CountTimeHelp? = null
    /**
     * Set by stop() and cleared by pause(), so the countdown restarts only when a stop came before
     * the pause.
     */
    private var resumePending = false
    /**
     * Receives the third-party container to fill before it is attached to adParentRl; if it is
     * unset, the container is attached empty.
     */
    var showThirdPartAdAction: ((RelativeLayout) -> Unit)? = null
    /**
     * notifyClose() checks and sets this flag, so a skip tap and the countdown finish together
     * fire closeListen once.
     */
    private var isClosed = false//是否关闭了

    init {
        View.inflate(context, R.layout.view_start_up_image, this)
        if (pageType == 2) {
            setupCopyRight()
            setupLogo()
            adjustLayout()
        }
    }

    /**
     * Built once and reused; restartThirdPartyAd() detaches it so that showAd() will attach it
     * again.
     */
    private val mThirdPartyAdView by lazy {
        RelativeLayout(mContext)
    }

    /**
     * Evaluated on every access. For a self ad whose click area is not full, only clickRl
     * responds; otherwise the background image does. Listeners cleared later go to whichever view
     * this returns at that moment.
     */
    private val clickView: View
        get() = if (isSelfAdShown) {
            if (AdManagerPao.isSplashSelfADClickAreaFull()) {
                findViewById<ImageView>(R.id.bgIv)
            } else {
                findViewById<RelativeLayout>(R.id.clickRl)
            }
        } else {
            findViewById<ImageView>(R.id.bgIv)
        }

    private fun initView() {
        // Content runs first so that hasMaterialAd and isSelfAdShown are set before clickView is
        // chosen and the timer branch below reads them.
        if (isSelfAdMode()) {
            showAd()
        } else {
            showDefaultAd()
        }
        // 点击开屏区域
        clickView.setOnClickListener {
            BBLogUtil.i("Plugin_StartupView", "onclick")
            StartupClickHandler.onClick()
        }
        setupCopyRight()

        // Third-party ads get no timer here; audio materials hide timeTv and are ended by playback
        // completion instead of a countdown.
        if (!StartupClickHandler.isThirdAd()) {
            if (hasMaterialAd) {
                findViewById<TextView>(R.id.timeTv).visibility = View.GONE
            } else {
                setupSkipTimer()
            }
        }
        adjustLayout()
    }

    /**
     * 判断本次是否展示广告内容（第三方、参数化或自运营），否则展示默认开屏。
     */
    private fun isSelfAdMode(): Boolean {
        // Ad content is used only outside Huawei/international and first-publish builds, when a
        // current ad exists and its network rule passes. In every other case the default splash is
        // shown.
        return !StartupClickHandler.isHuaweiOrInternational() &&
            !StartupClickHandler.isFirstPublish() &&
            StartupClickHandler.hasCurrentAd() &&
            StartupClickHandler.isPreloadAllowed()
    }

    private fun setupCopyRight() {
        findViewById<TextView?>(R.id.copyRightTv)?.apply {
            text = StartupClickHandler.getCopyright()
            // 版权文字只消费点击，不做处理
            setOnClickListener { }
        }
        //夜间模式下，文字用黑色
        if (UIUtil.deviceIsNightModel()) {
            findViewById<TextView>(R.id.copyRightTv).setTextColor(UIUtil.getColor(R.color.base_black))
        }
    }

    /**
     * Builds the helper only while countTimeHelper is null; release2() nulls it, so a later
     * setupSkipTimer() builds a fresh one.
     */
    private fun initCountDown() {
        if (countTimeHelper == null) {
            countTimeHelper = CountTimeHelp.newCountDownHelp(countDownMillis)
            countTimeHelper?.setOnCountListener(object : CountTimeHelp.OnCountListener {
                override fun onCount(
                    millsUntilFinished: Long, countDown: Long,
                    totalMills: Long, secondsLeft: Float,
                ) {
                    // Ticks are posted to the UI thread because they change views.
                    UIUtil.postTaskSafely {
                        // timeTv is revealed only on a tick that reports exactly 5000 ms left,
                        // which is the full countDownMillis.
                        if (millsUntilFinished == 5000L && isSelfAdShown) {
                            findViewById<TextView>(R.id.timeTv)?.visibility = View.VISIBLE
                        }
                        //更新时间
                        val timeSecond: Int = secondsLeft.toInt() - 1
                        if (timeSecond >= 0) {
                            if (timeSecond == 0) {
                                //倒计时结束，点击区域不再响应
                                clickView.setOnClickListener { }
                            }
                            if (isSelfAdShown) {
                                findViewById<TextView>(R.id.timeTv)?.text = "${timeSecond}跳过"
                            }
                        }
                    }
                }

                override fun onFinish() {
                    // Releases first and then closes; if the skip tap already closed,
                    // notifyClose() returns early.
                    UIUtil.postTaskSafely {
                        release2()
                        notifyClose()
                    }
                }
            })
        }
    }

    private fun adaptHorizontalLayout() {
        // Treated as a banner layout when marginLRUnit is at least 84; only then is the top logo
        // shown above the ad area.
        val isBanner = (App.getPhoneConf().marginLRUnit >= 84 * 1)
        val bbsLayoutHeight = App.getPhoneConf().heightUnit * 1f
        val adParentRlHeight = bbsLayoutHeight * 900 / 1920f
        var adParentRlMarginTop: Float
        if (isBanner) {
            adParentRlMarginTop = (App.getPhoneConf().widthUnit * 1f - adParentRlHeight) / 2f
            val bbsMarginTop: Float
            // Example: a top margin of 200 exceeds 168, so the 80-high logo gets a margin of (200
            // − 80) / 2 = 60. Below 168, the logo gets 44 and the ad area is pushed down to 168.
            if (adParentRlMarginTop > 80f + 44f * 2) {
                bbsMarginTop = (adParentRlMarginTop - 80f) / 2f
            } else {
                bbsMarginTop = 44f
                adParentRlMarginTop = 80f + bbsMarginTop * 2
            }
            findViewById<ImageView>(R.id.bbsIv).visibility = View.VISIBLE
            var bbsLayoutWidth = 298f
            if (UIUtil.getLanguage() == "zh") {
                bbsLayoutWidth = 660f
            }
            var bbsLayoutResId = if (TextUtils.equals(UIUtil.getLanguage(), "zh")) {
                R.drawable.plugin_startupre_top_logo_zh
            } else {
                R.drawable.plugin_startupre_top_logo
            }
            findViewById<ImageView>(R.id.bbsIv).setImageResource(bbsLayoutResId)
            LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.bbsIv), bbsLayoutWidth, 80f, 64f, bbsMarginTop, 0f, 0f)
        } else {
            findViewById<ImageView>(R.id.bbsIv).visibility = View.INVISIBLE
            adParentRlMarginTop = 0f
        }
        LayoutUtil.adapterView4RL(findViewById<AutoRelativeLayout>(R.id.adParentRl), bbsLayoutHeight, adParentRlHeight, 0f, adParentRlMarginTop, 0f, 0f)
        if (findViewById<ImageView?>(R.id.logoIv) != null) {
            LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.logoIv), 825f, 335f)
        }
        val ratio = App.getPhoneConf().heightUnit * 1f / (1920)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.copyRightTv), 42)
        var copyRightTvHeight = 54 * ratio
        val remainingHeight = App.getPhoneConf().widthUnit - adParentRlHeight - adParentRlMarginTop
        if (remainingHeight < copyRightTvHeight) {
            LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.adTipIv), 77f, 42f, 0f, 0f, 20f, copyRightTvHeight)
            // Example with ratio 1: remaining 30 gives a tip margin of 30, and remaining −10 gives
            // 54. This value is written to C.UI for other code to read.
            if (remainingHeight <= 0f) {
                C.UI.SPLASH_AD_TIP_MARGIN_BOTTOM = copyRightTvHeight
            } else {
                C.UI.SPLASH_AD_TIP_MARGIN_BOTTOM = remainingHeight
            }
        } else {
            LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.adTipIv), 77f, 42f, 0f, 0f, 20f, 0f)
            C.UI.SPLASH_AD_TIP_MARGIN_BOTTOM = 0f
            copyRightTvHeight = remainingHeight
        }

        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.copyRightTv), 0f, copyRightTvHeight, 0f, 0f, 0f, 0f)
        LayoutUtil.adapterView4RL(findViewById<RelativeLayout>(R.id.clickRl), 0f, 162f, 0f, 0f, 0f, copyRightTvHeight)

        (findViewById<LinearLayout>(R.id.clickHintLl) as LinearLayout).gravity = Gravity.CENTER

        LayoutUtil.adapterView4LL(findViewById<ImageView>(R.id.bearPawIv), 0f, 162f, 0f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.clickHintTv), 56)
        LayoutUtil.adapterView4LL(findViewById<AutoStrokeTextView>(R.id.appNameTv), 0f, 0f, 10f, 0f, 0f, 0f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.clickDetailHintTv), 0f, 0f, 10f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.clickDetailHintTv), 56)
        LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.clickBarArrowIv), 170f, 67f, 0f, 0f, 40f, 0f)

        // 渠道 logo
        if (StartupClickHandler.isMetadataFlagSet()) {
            var channelLogoHeight = 180 * ratio
            var gravity = "LEFT"
            if (channelLogoHeight <= copyRightTvHeight) {
                gravity = "CENTER"
            }
            val channelBitmap = StartupClickHandler.loadLogoBitmap(App.get(), gravity)
            if (channelBitmap != null) {
                findViewById<ImageView?>(R.id.channelLogoIv)?.apply {
                    setImageBitmap(channelBitmap)
                    visibility = View.VISIBLE
                }
            }
            if (findViewById<ImageView?>(R.id.channelLogoIv) != null) {
                if (channelLogoHeight <= copyRightTvHeight) {
                    // In the centred case, the height grows to 234 × ratio but is capped at the
                    // band height. Example with ratio 1 and a band of 300: height 234, bottom
                    // margin (300 − 234) / 2 = 33, width 234 × 1.56.
                    channelLogoHeight = 233.99998f * ratio
                    if (copyRightTvHeight < channelLogoHeight) {
                        channelLogoHeight = copyRightTvHeight
                    }
                }
                var channelBottomMargin = (copyRightTvHeight - channelLogoHeight) * 0.5f
                val channelLeftMargin: Float
                // The logo is taller than the band, so it is pinned to the bottom and shifted 100
                // to the right.
                if (channelBottomMargin < 0f) {
                    channelLeftMargin = 100f
                    channelBottomMargin = 0f
                } else {
                    channelLeftMargin = 0f
                }
                LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.channelLogoIv),
                    channelLogoHeight * 1.56f, channelLogoHeight, channelLeftMargin, 0f, 0f, channelBottomMargin)
            }
        }
    }


    /**
     * The Chinese logo is used only when the language is exactly "zh"; the logo is then made
     * visible.
     */
    private fun setupLogo() {
        //判断当前系统语言
        var language = if (TextUtils.equals(UIUtil.getLanguage(), "zh")) {//是中文
            R.drawable.plugin_startupre_logo_zh
        } else {//非中文
            R.drawable.plugin_startupre_logo
        }
        val logoIv = findViewById<ImageView>(R.id.logoIv)
        logoIv.setImageResource(language)
        logoIv.visibility = View.VISIBLE
    }

    /**
     * The ad area is 1520 × 1800 design units scaled by heightUnit/1920. Negative side margins
     * centre it when it is wider than the screen.
     */
    private fun adaptVerticalLayout() {
        val bbsLayoutWidth = App.getPhoneConf().widthUnit.toFloat()
        val ratio = App.getPhoneConf().heightUnit * 1f / (1920)
        // Example: widthUnit 1080 at ratio 1 gives −(1520 − 1080) / 2 = −220 on each side.
        // Third-party ads keep a margin of 0.
        val imageMarginTopOrLeftOrRight = if (StartupClickHandler.isThirdAd()) {
            0f
        } else {
            -(1520 * ratio - bbsLayoutWidth) / 2f
        }
        LayoutUtil.adapterView4RL(findViewById<AutoRelativeLayout>(R.id.adParentRl), 1520 * ratio, 1800 * ratio, imageMarginTopOrLeftOrRight, 0f, imageMarginTopOrLeftOrRight, 0f)

        if (findViewById<ImageView?>(R.id.logoIv) != null) {
            LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.logoIv), 676f, 356f)

        }
        if (findViewById<ImageView?>(R.id.adTipIv) != null) {
            // Subtracting the negative margin keeps the tip 25 units inside the visible edge: in
            // the example, 25 + 220 = 245.
            LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.adTipIv), 96f, 52f, 0f, 0f, 25 - imageMarginTopOrLeftOrRight, 25f)
        }

        val copyRightTvHeight = 120 * ratio
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.copyRightTv), 36)
        LayoutUtil.adapterView4RL(findViewById<TextView>(R.id.copyRightTv), bbsLayoutWidth, copyRightTvHeight)
        LayoutUtil.adapterView4RL(findViewById<RelativeLayout>(R.id.clickRl), 0f, 162f, 0f, 0f, 0f, copyRightTvHeight)
        LayoutUtil.adapterView4LL(findViewById<ImageView>(R.id.bearPawIv), 0f, 162f, 0f, 0f, 0f, 0f)
        (findViewById<ImageView>(R.id.bearPawIv).layoutParams as LinearLayout.LayoutParams).gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.clickHintTv), 56)
        (findViewById<TextView>(R.id.clickHintTv).layoutParams as LinearLayout.LayoutParams).gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        LayoutUtil.adapterView4LL(findViewById<AutoStrokeTextView>(R.id.appNameTv), 0f, 0f, 10f, 0f, 0f, 0f)
        LayoutUtil.adapterView4LL(findViewById<TextView>(R.id.clickDetailHintTv), 0f, 0f, 10f, 0f, 0f, 0f)
        LayoutUtil.adapterTextSize(findViewById<TextView>(R.id.clickDetailHintTv), 56)
        LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.clickBarArrowIv), 170f, 67f, 0f, 0f, 40f, 0f)

        // 渠道 logo
        if ((StartupClickHandler.isMetadataFlagSet())) {
            val contex = App.get()
            val channelBitmap = StartupClickHandler.loadLogoBitmap(contex, "LEFT")
            if (channelBitmap != null) {
                findViewById<ImageView?>(R.id.channelLogoIv)?.apply {
                    setImageBitmap(channelBitmap)
                    visibility = View.VISIBLE
                }
            }
            if (findViewById<ImageView?>(R.id.channelLogoIv) != null) {
                var topMargin = App.getPhoneConf().heightUnit - 1800 * ratio
                if (topMargin < copyRightTvHeight) {
                    topMargin = copyRightTvHeight
                }
                LayoutUtil.adapterView4RL(findViewById<ImageView>(R.id.channelLogoIv), 412f, 264f, 27f, 0f, 0f, topMargin)
            }
        }
    }

    /**
     * Each of the three branches reports onAdShown with its own type code (4, 2 or 3); the default
     * path in showDefaultAd reports 1.
     */
    private fun showAd() {
        if (StartupClickHandler.isThirdAd()) {
            // An attached container means the ad is already showing, so the method returns without
            // invoking the callback or reporting again.
            if (mThirdPartyAdView.parent != null) {
                return
            }
            // The callback fills the container before it is attached to adParentRl.
            showThirdPartAdAction?.invoke(mThirdPartyAdView)
            findViewById<AutoRelativeLayout>(R.id.adParentRl)
                .addView(mThirdPartyAdView)
            setupLogo()
            //上报
            StartupClickHandler.onAdShown(pageType, 4)
            return
        }
        //参数化广告
        if (StartupClickHandler.isAdMedia()) {
            StartupAdAnalytics.reportOpenType(false)
            loadBackground()
            val data = StartupClickHandler.getFirstMaterial()
            if (data != null) {
                val materialType = data.getADMaterialType()
                // Only audio-bearing materials switch to playback timing; every other material
                // keeps the countdown.
                if (materialType == ADMaterialType.IMAGE_AND_AUDIO || materialType == ADMaterialType.GIF_AND_AUDIO) {
                    hasMaterialAd = true
                    initMaterialController()
                    materialController?.playFile(StartupClickHandler.getAudioPath())
                }
            }
            // The ad tip is shown only when isShowMarkOne() is true.
            if (StartupClickHandler.isShowMarkOne()) {
                findViewById<ImageView>(R.id.adTipIv).apply {
                    setImageResource(R.drawable.plugin_startupre_ad_tip)
                    visibility = View.VISIBLE
                }
            }
            StartupClickHandler.onAdShown(pageType, 2)
            return
        }
        //没有参数化广告时展示自运营广告
        StartupAdAnalytics.reportMediaAd(false)
        // The show is recorded before the self ad is drawn.
        StartupClickHandler.recordShowTime()
        showSelfAd()
        StartupClickHandler.onAdShown(pageType, 3)
    }

    /**
     * 加载背景图
     */
    private fun loadBackground() {
        // Paths ending in "gif" go to the GIF loader; empty and all other paths go to loadImage
        // unchanged.
        val imageView = findViewById<ImageView>(R.id.bgIv)
        val backgroundPath = StartupClickHandler.getImagePath()
        if (!TextUtils.isEmpty(backgroundPath) && backgroundPath.endsWith("gif")) {
            ImageLoaderManager.getInstance().loadGif(imageView, backgroundPath)
        } else {
            ImageLoaderManager.getInstance().loadImage(imageView, backgroundPath)
        }
        imageView.visibility = View.VISIBLE
    }

    /**
     * Reports the startup state, shows the logo and records type 1.
     */
    private fun showDefaultAd() {
        StartupAdAnalytics.reportStartupState()
        setupLogo()
        StartupClickHandler.onAdShown(pageType, 1)
    }

    /**
     * Sets up the self-promoted (自运营) ad variant of the splash screen.
     *
     * Flags the view as self-ad-shown, loads the background image, shows `clickRl`, and then branches on
     * display mode:
     *
     * - **Vertical:** shows the click hint and hides both the app name and the detail hint; the prompt text
     *   depends on whether a market download is offered.
     * - **Horizontal:** shows the app name (from the current ad bean); the prompt text and the detail hint
     *   depend on whether a market download is offered.
     */
    private fun showSelfAd() {
        // Set first so that initView's clickView choice and setupSkipTimer's visibility check see
        // the self-ad state.
        isSelfAdShown = true
        loadBackground()
        findViewById<RelativeLayout>(R.id.clickRl).setVisibility(View.VISIBLE)
        if (App.get().isScreenVertical) {
            findViewById<TextView>(R.id.clickHintTv).setVisibility(View.VISIBLE)
            findViewById<AutoStrokeTextView>(R.id.appNameTv).setVisibility(View.GONE)
            findViewById<TextView>(R.id.clickDetailHintTv).setVisibility(View.GONE)
            // The prompt wording depends on whether a market download is offered.
            if (BusinessMarketUtil.checkDownloadMarket()) {
                findViewById<TextView>(R.id.clickHintTv).setText("点击跳转应用市场详情页")
            } else {
                findViewById<TextView>(R.id.clickHintTv).setText("点击下载")
            }
        } else {
            findViewById<AutoStrokeTextView>(R.id.appNameTv).setVisibility(View.VISIBLE)
            // The app name comes from the current ad and may be null.
            findViewById<AutoStrokeTextView>(R.id.appNameTv).setText(StartupClickHandler.getCurrentAd()?.appName)
            if (BusinessMarketUtil.checkDownloadMarket()) {
                findViewById<TextView>(R.id.clickHintTv).setText("点击跳转应用市场")
                findViewById<TextView>(R.id.clickDetailHintTv).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(R.id.clickHintTv).setText("点击下载")
                findViewById<TextView>(R.id.clickDetailHintTv).setVisibility(View.GONE)
            }
        }
    }

    /**
     * 参数化内容控制层
     */
    private fun initMaterialController() {
        // Playback completion calls closeListen directly rather than through notifyClose, so
        // isClosed is not set on this path.
        materialController = AudioPlayer()
        materialController?.listener = (object : AudioPlayer.PlaybackListener {
            override fun onRenderStart() {

            }

            override fun onPlaybackComplete() { //播放完成
                closeListen?.invoke()
            }

        })
    }

    /**
     * Later calls return early; the flag is set only after the listener has run.
     */
    private fun notifyClose() {
        //检测是否已关闭
        if (isClosed) {
            return
        }
        //通知关闭
        closeListen?.invoke()
        isClosed = true
    }

    /**
     * 跳过计时器
     */
    private fun setupSkipTimer() {
        // The countdown is built before the listeners are attached; a tap on timeTv releases and
        // closes at once.
        initCountDown()
        findViewById<TextView?>(R.id.timeTv)?.setOnClickListener {
            release2()
            notifyClose()
        }
        findViewById<TextView?>(R.id.timeTv)?.let(OpenScreenUtil::adapterSkit)

        // The countdown runs for every non-third-party ad, but its text is visible only for self
        // ads.
        if (isSelfAdShown) {
            findViewById<TextView>(R.id.timeTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.timeTv).visibility = View.GONE
        }
        countTimeHelper?.start()
    }

    /**
     * Resumes whatever stop() halted. The audio player resumes whether or not stop() came first,
     * while the countdown restarts only when resumePending is set; the flag is cleared in both
     * cases.
     */
    override fun pause() {
        if (hasMaterialAd) {
            materialController?.resume()
        } else if (resumePending) {
            countTimeHelper?.start()
        }
        resumePending = false
    }

    override fun stop() {
        // Marked before halting so the next pause() knows to restart the countdown.
        resumePending = true
        if (hasMaterialAd) {
            materialController?.pause()
        } else {
            countTimeHelper?.stop()
        }
    }

    /**
     * Removes the third-party container before the ad is reloaded so that `showAd()` sees no
     * parent and attaches it again. Without the removal, its `parent != null` guard would return
     * early and nothing would be re-shown.
     */
    fun restartThirdPartyAd() {//重新开始展示第三方广告
        BBLogUtil.ad("重新开启第三方广告")
        UIUtil.postTaskSafely {
            if (mThirdPartyAdView != null) {
                findViewById<AutoRelativeLayout>(R.id.adParentRl)?.removeView(mThirdPartyAdView)
            }
            // The current ad is reloaded before initView, so isSelfAdMode() and isThirdAd() read
            // the refreshed state.
            StartupClickHandler.loadCurrentAd()
            initView()
        }
    }

    /**
     * Builds the content, click handling and timer; stop(), pause() and release2() depend on the
     * state it sets.
     */
    override fun start() {
        initView()
    }

    /**
     * Chooses between the two layout passes by screen orientation.
     */
    override fun adjustLayout() {
        if (App.get().isScreenVertical) {
            adaptVerticalLayout()
        } else {
            adaptHorizontalLayout()
        }
    }

    /**
     * Audio ads release the player. Otherwise the click listener is cleared and the countdown is
     * destroyed and nulled, so initCountDown can build a new one.
     */
    override fun release2() {
        if (hasMaterialAd) {
            materialController?.release()
        } else {
            clickView.setOnClickListener { }
            countTimeHelper?.destory()
            countTimeHelper = null
        }
    }

    override fun clearPoster() {

    }

    companion object {
        /**
         * Countdown length in milliseconds; onCount compares against the same 5000 to reveal
         * timeTv.
         */
        const val countDownMillis = 5000L
    }

}
