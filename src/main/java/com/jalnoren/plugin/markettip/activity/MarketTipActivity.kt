/*
 * Shows a full-screen prompt that advertises one app and then sends the user to a download market
 * for it. initData reads app_key, app_name and ad_place from the intent, logs a show event, finds
 * the views and schedules a short sound. When the sound ends, the screen opens the market and
 * closes. A tap on the root layout does the same after logging a click event, and so does coming
 * back after a pause. initView and applyLayout load bitmaps from an assets folder chosen by
 * channel and orientation, and compute scale from the screen width against a 1080 or 1920 design
 * width. setViewSize then sizes and places each view in those design units. Orientation changes
 * re-run applyLayout only when isHuawei is true.
 */
package com.jalnoren.plugin.markettip.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.app.C
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.channel.ChannelUtil
import com.jalnoren.plugin.markettip.R
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.SDCardUtil
import com.jalnoren.utils.UIUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.HashMap
import java.util.Locale

/**
 * 描述:市场弹窗界面
 */
class MarketTipActivity : BaseAppActivity(), View.OnClickListener {
    private var tag = "PluginMarketTip"

    /**
     * 屏幕变化比例
     */
    private var scale = 0f
    /**
     * These view references are assigned in initData through findView and are later read with !!,
     * so initView, initListener and applyLayout need initData to have run first.
     */
    private var backgroundView: ImageView? = null
    private var iconView: ImageView? = null
    private var appNameView: TextView? = null
    private var bottomFrame: RelativeLayout? = null
    private var installButton: ImageView? = null
    private var bottomMaskView: ImageView? = null
    private var tipAnimationView: ImageView? = null
    private var rootLayout: RelativeLayout? = null

    /**
     * 暂停标识
     */
    private var paused = false
    /**
     * Only the delayed task in initData creates a player, and releaseMediaPlayer sets this back to
     * null, so a non-null value means a clip is loaded and may be playing.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Created lazily by getCachedView; it maps a view id to the result of findViewById, which may
     * be null.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * These start as empty text, but initData overwrites appKey and appName with whatever the
     * extras hold, which is null when a key or the whole bundle is missing.
     */
    private var appKey: String? = ""
    private var appName: String? = ""
    /**
     * Stays non-null because initData falls back to "0" when the extra is absent, which is what
     * lets the later adPlace!! calls go through; "0" maps to an empty label in getAdPlaceName.
     */
    private var adPlace: String? = "0"
    /**
     * This starts as portrait. On Huawei channels it is read from the current configuration in
     * initView and then updated by onConfigurationChanged.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT

    override fun hideNavigation() {
        // Each method opens with this PatchProxy check: when the redirect held in
        // changeQuickRedirect reports the method as supported, its result stands in for the body
        // below; otherwise the body runs.
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "hideNavigation()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Immersive flags need API 19, so older releases keep their bars. LAYOUT_STABLE and
        // LAYOUT_FULLSCREEN let content draw under the status bar, and IMMERSIVE_STICKY lets a
        // swipe show the bars briefly without leaving full-screen.
        if (Build.VERSION.SDK_INT >= 19) {
            // 沉浸式全屏
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun initContentView(): View {
        val result = PatchProxy.proxy(
            arrayOfNulls(0),
            this, changeQuickRedirect, false, "initContentView()", arrayOfNulls<Class<*>?>(0),
            View::class.java
        )
        if (result.isSupported) {
            return result.result as View
        }
        // Inflated without a parent; the views inside it are looked up later in initData.
        return View.inflate(this, R.layout.markettip_activity, null)
    }

    override fun initData() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect,
                false, "initData()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.initData()
        // extras is null when the intent carries none, and the safe calls then leave appKey and
        // appName null.
        val bundle = intent.extras
        appKey = bundle?.getString("app_key")
        appName = bundle?.getString("app_name")
        adPlace = bundle?.getString("ad_place") ?: "0"
        // Reports that the prompt was shown, tagged with the channelName label and the label for
        // adPlace.
        UmengAnalytics.get().sendEventWithMap(
            "4E0CF68EB3F07A3FDE03F8AEB49945C1",
            channelName,
            getAdPlaceName(adPlace!!),
            true
        )
        // The sound starts 500 ms after initData. If the screen was paused or is finishing by
        // then, no player is created, so an early pause or tap never leaves sound playing behind a
        // closed screen.
        UIUtil.postTaskDelay(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(
                        arrayOfNulls(0), this, changeQuickRedirect, false,
                        "run()", arrayOfNulls<Class<*>?>(0), Void.TYPE
                    ).isSupported
                ) {
                    return
                }
                if (paused || isFinishing) {
                    return
                }
                // MediaPlayer.create returns null when the resource can't be prepared. The safe
                // calls then skip start and the listener, and the market opens only on a tap or a
                // later resume.
                mediaPlayer = MediaPlayer.create(this@MarketTipActivity, R.raw.markettip_tip)
                mediaPlayer?.start()
                mediaPlayer?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                    override fun onCompletion(mediaPlayer: MediaPlayer?) {
                        if (PatchProxy.proxy(
                                arrayOf(mediaPlayer), this, changeQuickRedirect,
                                false,
                                "onCompletion(MediaPlayer)",
                                arrayOf(MediaPlayer::class.java),
                                Void.TYPE
                            ).isSupported
                        ) {
                            return
                        }
                        // This is the automatic path once the clip ends: no click event is logged,
                        // but the market still opens and the screen closes.
                        openMarketAndFinish(false)
                    }
                })
            }
        }, 500)
        rootLayout = findView(R.id.markettip_rl_root)
        backgroundView = findView(R.id.iv_bg)
        iconView = findView(R.id.iv_icon)
        appNameView = findView(R.id.tv_app_name)
        bottomFrame = findView(R.id.rl_bottom_frame)
        installButton = findView(R.id.iv_install)
        bottomMaskView = findView(R.id.iv_bottom_view_mask)
        tipAnimationView = findView(R.id.iv_toot_tip_animation)
    }

    override fun initListener() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "initListener()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.initListener()
        // The whole screen reacts through the root layout; onClick checks that the view it
        // receives is this one.
        rootLayout!!.setOnClickListener(this)
    }

    override fun initView() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "initView()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.initView()
        // loadIconBitmap reads <appKey>.png from storage; when it yields null, the icon keeps
        // whatever the layout file set.
        val iconBitmap = loadIconBitmap()
        iconBitmap?.let { iconView!!.setImageBitmap(it) }
        appNameView!!.text = appName
        val scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.markettip_btn_scale_anim)
        installButton!!.startAnimation(scaleAnimation)
        (tipAnimationView!!.drawable as AnimationDrawable).start()
        // Builds where isHuawei is false are locked to portrait in setScreenRotation and keep the
        // portrait default. When isHuawei is true, the real current orientation is read before the
        // first layout.
        if (isHuawei) orientation = resources.configuration.orientation
        applyLayout(orientation)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (PatchProxy.proxy(
                arrayOf<Any>(newConfig), this, changeQuickRedirect, false,
                "onConfigurationChanged(Configuration)",
                arrayOf(Configuration::class.java), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onConfigurationChanged(newConfig)
        if (isHuawei) {
            // 华为渠道横竖屏切换时重新布局
            if (orientation != newConfig.orientation) {
                orientation = newConfig.orientation
                applyLayout(orientation)
            }
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "onResume()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onResume()
        // The screen view is reported on every resume, including the one that triggers the
        // automatic open below.
        AiolosAnalytics.get().viewActivating("安装引导页面")
        // paused is set only by onPause, so this fires when the user comes back after leaving, for
        // example through the home key. The screen then opens the market and finishes instead of
        // showing the prompt again.
        if (paused) openMarketAndFinish(false)
    }

    override fun onPause() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "onPause()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onPause()
        // The player is released on every pause. If the delayed task has not yet run, it sees the
        // paused flag and does not create a player.
        releaseMediaPlayer()
        paused = true
    }

    /**
     * 释放MediaPlayer
     *
     */
    private fun releaseMediaPlayer() {
        // Repeated calls do nothing once the field is null.
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect,
                false, "catch()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        if (mediaPlayer != null) {
            // stop() ends playback before release() frees the player; a released instance can't be
            // reused, which is why the field is cleared.
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    /**
     * 设置屏幕显示方向
     */
    override fun setScreenRotation() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "setScreenRotation()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.setScreenRotation()
        // SENSOR follows the device in every direction, which is why onConfigurationChanged
        // re-lays out only when isHuawei is true.
        if (isHuawei) {
            // 华为跟随传感器旋转
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            // SENSOR_PORTRAIT allows only the two portrait directions, so these builds always use
            // the portrait layout.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }

    /**
     * 是否为华为渠道
     */
    private val isHuawei: Boolean
        get() {
            val result = PatchProxy.proxy(
                arrayOfNulls(0),
                this, changeQuickRedirect, false, "break()", arrayOfNulls<Class<*>?>(0),
                Boolean::class.javaPrimitiveType
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
            // Recomputed on each read; either ChannelUtil check returning true makes it true.
            return ChannelUtil.isHuawei() || ChannelUtil.isHuawei4SDK()
        }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(
                arrayOf(v),
                this,
                changeQuickRedirect,
                false,
                "onClick(View)",
                arrayOf<Class<*>>(View::class.java),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Only taps on the root layout count; any other view passed in is ignored.
        if (v == rootLayout) {
            openMarketAndFinish(true)
        }
    }

    private fun openMarketAndFinish(click: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>(click), this, changeQuickRedirect, false,
                "do(boolean)", arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Only a tap logs the click event; the sound-completion and resume paths open the market
        // without it.
        if (click) {
            UmengAnalytics.get().sendEventWithMap(
                "D2730283B87D47E21C512A212336A34D",
                channelName,
                getAdPlaceName(adPlace!!),
                true
            )
        }
        // appKey is passed as it stands, even when null. finish() follows directly, so the screen
        // closes on every path that reaches this point.
        BusinessMarketUtil.openDownloadMarket(appKey)
        finish()
    }

    private val channelName: String
        get() {
            val result = PatchProxy.proxy(
                arrayOfNulls(0),
                this, changeQuickRedirect, false, "if()", arrayOfNulls<Class<*>?>(0),
                String::class.java
            )
            if (result.isSupported) {
                return result.result as String
            }
            // Maps the full channel code to a display label; unknown codes and a null code both
            // give an empty string, and "A023" and "A023_SDK" share one label.
            val channel = ChannelUtil.getChannelWithFullChannelStr(ChannelUtil.getChannel())
            if (channel != null) {
                when (channel) {
                    "A022" -> return "三星"
                    "A002" -> return "360"
                    "A004" -> return "小米"
                    "A017" -> return "vivo"
                    "A023", "A023_SDK" -> return "华为"
                }
            }
            return ""
        }

    /**
     * 根据屏幕方向和渠道号获取当前设备对应的 assets 目录
     * 例：markettip/a023/transverse
     *
     * @param orientation 屏幕方向
     * @return assets 目录
     */
    private fun getAssetDirectory(orientation: Int): String {
        val result = PatchProxy.proxy(
            arrayOf(orientation),
            this, changeQuickRedirect, false, "new(int)",
            arrayOf(Int::class.javaPrimitiveType), String::class.java
        )
        if (result.isSupported) {
            return result.result as String
        }
        var assetSourceDirectory: String
        // When isHuawei is true, portrait gives "markettip/a023/vertical" and landscape gives
        // "markettip/a023/transverse". Other builds use one folder for both orientations, so a
        // channel value "A002" gives "markettip/a002". Locale.ENGLISH keeps the lowercase mapping
        // the same on every device locale.
        if (isHuawei) {
            assetSourceDirectory =
                "markettip/a023" + "/" + (if (isPortrait(orientation)) "vertical" else "transverse") // 横竖屏资源目录
        } else {
            assetSourceDirectory =
                "markettip/" + App.get().channel.lowercase(Locale.ENGLISH) // 通用共用横竖屏
        }
        return assetSourceDirectory
    }

    private fun loadIconBitmap(): Bitmap? {
        val result = PatchProxy.proxy(
            arrayOfNulls(0), this, changeQuickRedirect, false, "for()",
            arrayOfNulls<Class<*>?>(0), Bitmap::class.java
        )
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        // App.writeSDCard picks external storage or C.Path.SELF_PATH as the root. A slash is added
        // only when the root lacks one, so root "/x" and root "/x/" both give
        // "/x/com.ralbetec.jalnoren/icons/<appKey>.png".
        val sdcardRoot = if (App.writeSDCard) SDCardUtil.getSDPATH() else C.Path.SELF_PATH
        return BitmapUtil.getBitmapFromPath(
            (
                sdcardRoot + (
                    if (!sdcardRoot.endsWith("/")) "/" else ""
                    ) + "com.ralbetec.jalnoren/icons/" + appKey + ".png"
                )
        )
    }

    private fun getAdPlaceName(adPlace: String): String {
        val result = PatchProxy.proxy(
            arrayOf(adPlace),
            this,
            changeQuickRedirect,
            false,
            "do(String)",
            arrayOf(String::class.java),
            String::class.java
        )
        if (result.isSupported) {
            return result.result as String
        }
        // Unknown places, including the default "0", give an empty label; "7" and "33" share one
        // label.
        return when (adPlace) {
            "1" -> "开屏"
            "2" -> "退屏"
            "3" -> "父母中心插屏"
            "4" -> "左下角"
            "7", "33" -> "巴士车"
            "22" -> "产品MV左下角"
            else -> ""
        }
    }

    /**
     * 底部容器层（底部容器、安装按钮、提示动画）
     *
     * @param orientation 所需当前逻辑的布局方向
     */
    private fun applyBottomLayout(orientation: Int) {
        // Shared by both A023 variants. The bottom frame is 146 units high and pinned to the
        // parent bottom, and the install button is 600 wide in portrait or 660 in landscape. The
        // tip animation is pinned to the bottom with a left margin of 115 or 575 and a bottom
        // margin of 67 or 62. All values are design units multiplied by scale.
        val portrait = isPortrait(orientation)
        setViewSize(bottomFrame, 0f, 146f)
        addRule(bottomFrame, RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        setViewSize(installButton, if (portrait) 600f else 660f, 90f)
        addRule(tipAnimationView, RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        if (portrait) {
            setViewSize(tipAnimationView, 430f, 380f, 115f, 0f, 0f, 67f)
        } else {
            setViewSize(tipAnimationView, 430f, 380f, 575f, 0f, 0f, 62f)
        }
    }

    /**
     * 应用布局
     *
     * @param orientation
     */
    private fun applyLayout(orientation: Int) {
        if (PatchProxy.proxy(
                arrayOf(orientation),
                this,
                changeQuickRedirect,
                false,
                "case(int)",
                arrayOf(Int::class.javaPrimitiveType),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Bitmaps are loaded before scale is computed because backgroundHeight needs the
        // background's pixel size. Every setViewSize call comes after scale is set below.
        val portrait = isPortrait(orientation)
        // 背景层
        val backgroundBitmap = backgroundBitmap(orientation)
        backgroundView!!.setImageBitmap(backgroundBitmap)
        // 安装按钮
        installButton!!.setImageBitmap(loadInstallButtonBitmap(orientation))
        // 底部遮罩层
        bottomMaskView!!.setImageBitmap(getBottomMaskBitmap(orientation))

        // 获取当前正确的设备长宽度
        val phoneConf = App.getPhoneConf()
        // Width and height swap with orientation, so phoneWidth is the side the design width is
        // measured against. A conf of 1080 by 1920 gives phoneWidth 1080 in portrait and 1920 in
        // landscape.
        val phoneWidth = if (portrait) phoneConf.width else phoneConf.height
        val phoneHeight = if (portrait) phoneConf.height else phoneConf.width
        // 按 1080x1920 的设计尺寸计算缩放比例
        scale = phoneWidth.toFloat() / (if (portrait) 1080f else 1920f)

        // 调整背景图高度， 背景是按照宽度作为基准，高度等比缩放
        val backgroundHeight = phoneWidth * 1f / backgroundBitmap.width * backgroundBitmap.height
        // Example in portrait: a 720x1280 phone and a 1080x2160 background give scale 720/1080 ≈
        // 0.667 and backgroundHeight 720/1080*2160 = 1440. The difference 1280-1440 = -160 becomes
        // a negative bottom margin, so the image keeps its aspect ratio and runs 160 px past the
        // bottom; a shorter image gets margin 0. Both values are divided by scale because
        // setViewSize multiplies by it again.
        val diffHeightBottom = (phoneHeight - backgroundHeight)
        val backgroundBottomMargin = if (diffHeightBottom > 0) 0f else diffHeightBottom
        setViewSize(backgroundView, 0f, backgroundHeight / scale, 0f, 0f, 0f, backgroundBottomMargin / scale)

        // 根据渠道分别处理布局顺序
        val fullChannelStr =
            ChannelUtil.getChannelWithFullChannelStr(ChannelUtil.getChannel())
        // A null or unlisted channel code runs no variant. The icon, name and bottom views then
        // keep their layout-file placement, while the background, button and mask still get new
        // bitmaps.
        if (fullChannelStr != null) {
            when (fullChannelStr) {
                "A023", "A023_SDK" -> {
                    // Only the A023 codes have separate portrait and landscape variants; the other
                    // variants ignore orientation.
                    if (portrait) {
                        // 竖屏布局
                        layoutVariantA023Portrait()
                    } else {
                        // 横屏布局
                        layoutVariantA023Landscape()
                    }
                }
                "A002" -> {
                    layoutVariantA002()
                }
                "A017" -> {
                    layoutVariantA017()
                }
                "A022" -> {
                    layoutVariantA022()
                }
                "A004" -> {
                    layoutVariantA004()
                }
            }
        }
    }

    /**
     * 布局顺序参照 markettip/a023 下图片
     */
    private fun layoutVariantA023Landscape() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "try()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // icon处理
        setViewSize(iconView, 216f, 216f, 50f, 196f)
        // app名称处理
        appNameView!!.setTextColor(Color.BLACK)
        // The name sits right of the icon at the same top of 196: a left margin of 296 is the
        // icon's 50 margin plus its 216 width plus 30, which is 148 px at scale 0.5.
        setViewSize(appNameView, 0f, 60f, 296f, 196f)
        setTextSizeScaled(appNameView, 42)
        // Landscape is passed as a constant rather than the field, so this variant always gets the
        // landscape bottom values.
        applyBottomLayout(Configuration.ORIENTATION_LANDSCAPE)
    }

    /**
     * 布局顺序参照 markettip/a023 下图片
     */
    private fun layoutVariantA023Portrait() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "case()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // icon处理
        setViewSize(iconView, 216f, 216f, 50f, 196f)
        // app名称处理
        appNameView!!.setTextColor(Color.BLACK)
        // Icon and name placement match the landscape variant; only the bottom layer differs.
        setViewSize(appNameView, 0f, 60f, 296f, 196f)
        setTextSizeScaled(appNameView, 42)

        // 底部容器
        applyBottomLayout(Configuration.ORIENTATION_PORTRAIT)
    }

    /**
     * 布局顺序参照 markettip/a004 下图片
     */
    private fun layoutVariantA004() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "this()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The CENTER_HORIZONTAL rule below centers the icon, so its left margin is 0 and only the
        // top margin of 354 places it.
        setViewSize(iconView, 192f, 192f, 0f, 354f)
        addRule(iconView, RelativeLayout.CENTER_HORIZONTAL, -1)
        // app名称处理
        appNameView!!.setTextColor(Color.BLACK)
        setViewSize(appNameView, 0f, 60f, 0f, 580f)
        setTextSizeScaled(appNameView, 42)
        addRule(appNameView, RelativeLayout.CENTER_HORIZONTAL, -1)
        // The rule above centers the view itself, and Gravity.CENTER centers the text inside it.
        appNameView!!.gravity = Gravity.CENTER
        // This variant sets its own bottom values instead of calling applyBottomLayout: a taller
        // 198 frame and a 1010x118 button.
        setViewSize(bottomFrame, 0f, 198f)
        addRule(bottomFrame, RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        setViewSize(installButton, 1010f, 118f)
        addRule(tipAnimationView, RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        setViewSize(tipAnimationView, 430f, 380f, 155f, 0f, 0f, 91f)
    }

    /**
     * 布局顺序参照 markettip/a002 下图片
     */
    private fun layoutVariantA002() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "new()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The name's left margin of 290 places it past the icon's 40 margin plus its 212 width.
        setViewSize(iconView, 212f, 212f, 40f, 214f)
        // app名称处理
        appNameView!!.setTextColor(Color.BLACK)
        setViewSize(appNameView, 0f, 60f, 290f, 236f)
        setTextSizeScaled(appNameView, 42)
        setViewSize(bottomFrame, 0f, 162f)
        addRule(bottomFrame, RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        setViewSize(installButton, 720f, 116f)
        addRule(tipAnimationView, RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        setViewSize(tipAnimationView,430f, 380f, 115f, 0f, 0f, 67f)
    }

    /**
     * 布局顺序参照 markettip/a017 下图片
     */
    private fun layoutVariantA017() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "goto()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // As in the A002 variant, the name starts past the icon (46 + 212 < 290), with its own top
        // margins and bottom sizes.
        setViewSize(iconView, 212f, 212f, 46f, 188f)
        // app名称处理
        appNameView!!.setTextColor(Color.BLACK)
        setViewSize(appNameView, 0f, 60f, 290f, 214f)
        setTextSizeScaled(appNameView, 42)
        setViewSize(bottomFrame, 0f, 152f)
        addRule(bottomFrame, RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        setViewSize(installButton, 816f, 106f)
        addRule(tipAnimationView, RelativeLayout.ALIGN_PARENT_BOTTOM, -1)
        setViewSize(tipAnimationView, 430f, 380f, 115f, 0f, 0f, 67f)
    }

    /**
     * 布局顺序参照 markettip/a022 下图片
     */
    private fun layoutVariantA022() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false,
                "else()", arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        setViewSize(iconView, 234f, 234f, 0f, 411f)
        addRule(iconView, RelativeLayout.CENTER_HORIZONTAL, -1)
        // app名称处理
        appNameView!!.setTextColor(Color.BLACK)
        setViewSize(appNameView, 0f, 60f, 0f, 680f)
        setTextSizeScaled(appNameView, 42)
        addRule(appNameView, RelativeLayout.CENTER_HORIZONTAL, -1)
        appNameView!!.gravity = Gravity.CENTER
        // Unlike the other variants, nothing here is pinned to the parent bottom. The bottom frame
        // and tip animation are placed by top margins of 874 and 568, so they are measured from
        // the top of the screen.
        setViewSize(bottomFrame, 0f, 152f, 0f, 874f)
        setViewSize(installButton, 582f, 108f)
        setViewSize(tipAnimationView, 430f, 380f, 155f, 568f)
    }

    private fun setViewSize(view: View?, wDP: Float, hDP: Float) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, wDP, hDP), this, changeQuickRedirect, false,
                "do(View,float,float)",
                arrayOf(View::class.java, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // In the short form all margins become zero, because the full form always rewrites all
        // four.
        setViewSize(view, wDP, hDP, 0f, 0f)
    }

    private fun setViewSize(
        view: View?,
        wDP: Float,
        hDP: Float,
        leftDP: Float,
        topDP: Float
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, wDP, hDP, leftDP, topDP), this, changeQuickRedirect, false,
                "do(View,float,float,float,float)",
                arrayOf(
                    View::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Right and bottom margins become zero here, for the same reason.
        setViewSize(view, wDP, hDP, leftDP, topDP, 0f, 0f)
    }

    private fun setViewSize(
        view: View?,
        wDP: Float,
        hDP: Float,
        leftDP: Float,
        topDP: Float,
        rightDP: Float,
        bottomDP: Float
    ) {
        if (PatchProxy.proxy(
                arrayOf(view, wDP, hDP, leftDP, topDP, rightDP, bottomDP),
                this,
                changeQuickRedirect,
                false,
                "do(View,float,float,float,float,float,float)",
                arrayOf(
                    View::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The view must sit in a RelativeLayout, or this cast throws. A view without params gets
        // fresh 0x0 params, which keep a zero size unless width and height are given.
        var params = view?.layoutParams as RelativeLayout.LayoutParams?
        if (params == null) {
            params = RelativeLayout.LayoutParams(0, 0)
        }
        // A size of 0 keeps the current value, so setViewSize(view, 0f, 146f) changes only the
        // height. At scale 0.5, 216 becomes 108 px and 115 becomes 57, because toInt truncates.
        // scale is 0 until applyLayout sets it, which would turn every given size into 0.
        if (wDP != 0f) params.width = (wDP * scale).toInt()
        if (hDP != 0f) params.height = (hDP * scale).toInt()

        // 按比例设置四边 margin
        params.setMargins((leftDP * scale).toInt(), (topDP * scale).toInt(), (rightDP * scale).toInt(), (bottomDP * scale).toInt())
        // Assigning the params again makes the view request a new layout pass.
        view?.layoutParams = params
    }

    private fun addRule(view: View?, verb: Int, subject: Int) {
        // Unlike setViewSize, a view without params is left untouched. -1 is RelativeLayout.TRUE,
        // the value for rules with no anchor view. Nothing here removes rules, so they stay on the
        // params across later applyLayout runs.
        val params = view?.layoutParams as RelativeLayout.LayoutParams? ?: return
        params.addRule(verb, subject)
        view?.layoutParams = params
    }

    private fun getBottomMaskBitmap(orientation: Int): Bitmap {
        val result = PatchProxy.proxy(
            arrayOf(orientation),
            this,
            changeQuickRedirect,
            false,
            "for(int)",
            arrayOf(Int::class.javaPrimitiveType),
            Bitmap::class.java
        )
        return if (result.isSupported) {
            result.result as Bitmap
        } else BitmapUtil.getBitmapFromAssets(getAssetDirectory(orientation) + "/markettip_bottom_mask_iv.png")
    }

    private fun loadInstallButtonBitmap(orientation: Int): Bitmap {
        val result = PatchProxy.proxy(
            arrayOf(orientation), this,
            changeQuickRedirect, false, "try(int)", arrayOf(Int::class.javaPrimitiveType),
            Bitmap::class.java
        )
        return if (result.isSupported) {
            result.result as Bitmap
        } else BitmapUtil.getBitmapFromAssets(getAssetDirectory(orientation) + "/markettip_install_btn.png")
    }

    private fun backgroundBitmap(orientation: Int): Bitmap {
        val result = PatchProxy.proxy(
            arrayOf(orientation),
            this,
            changeQuickRedirect,
            false,
            "if(int)",
            arrayOf(Int::class.javaPrimitiveType),
            Bitmap::class.java
        )
        return if (result.isSupported) {
            result.result as Bitmap
        } else BitmapUtil.getBitmapFromAssets(getAssetDirectory(orientation) + "/markettip_bg_iv.jpg")
    }

    private fun setTextSizeScaled(view: TextView?, sp: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(view, sp), this, changeQuickRedirect, false, "do(TextView,int)",
                arrayOf(TextView::class.java, Int::class.javaPrimitiveType), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // COMPLEX_UNIT_PX makes sp a design-unit value multiplied by scale, so 42 becomes 21 px at
        // scale 0.5 whatever font size the user has chosen.
        view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp * scale)
    }

    /**
     * 是否为竖屏
     *
     * @param orientation
     * @return
     */
    private fun isPortrait(orientation: Int): Boolean {
        // 1 is the value of Configuration.ORIENTATION_PORTRAIT, so landscape and undefined
        // orientations both count as not portrait.
        return orientation == 1
    }

    fun getCachedView(resId: Int): View? {
        val result = PatchProxy.proxy(
            arrayOf(resId), this, changeQuickRedirect, false, "do(int)",
            arrayOf(Int::class.javaPrimitiveType), View::class.java
        )
        if (result.isSupported) {
            return result.result as View?
        }
        // The map is created on first use.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        // A lookup that finds nothing is cached as null, but the next call sees null and searches
        // again, so only found views are reused.
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    fun clearViewCache() {
        if (PatchProxy.proxy(
                arrayOfNulls(0), this, changeQuickRedirect, false, "do()",
                arrayOfNulls<Class<*>?>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Clearing keeps the map itself; later lookups search the view hierarchy again.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    companion object {
        /**
         * While this field is null, the PatchProxy checks report unsupported and each method runs
         * its own body.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
