/*
 * Shows a Glide-loaded ad image, sized to fit within fixed fractions of the screen, with a close
 * control that either counts down or waits for a tap. Passing a media bean to setMADMediaBean
 * drives everything: it hands the bean to the click logic, starts the image load and configures
 * the close control. finishAction is the exit callback, reached from background taps, close taps
 * and the countdown end. enableCountdown and resetCountdown let a caller hold back the countdown
 * finish and replay it later. Detaching stops the countdown and posts a finish event on RxBus.
 */
package com.jalnoren.plugin.welcomeinsert.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.jalnoren.app.App
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.plugin.welcomeinsert.R
import com.jalnoren.plugin.welcomeinsert.click.WelcomeInsertAdClick
import com.jalnoren.utils.BBLogUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.jalnoren.autolayout.extensions.widget.BBUISuperCloseView
import com.ralbetec.jalnoren.autolayout.extensions.widget.BBUISuperImageView
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.utils.RxBus
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoLinearLayout

/**
 * 描述：开屏插屏 UI 展示。负责图片加载、关闭按钮以及点击逻辑的承接。
 */
class WelcomeInsertView : AutoLinearLayout {

    companion object {
        const val TAG = "WelcomeInsertView_TAG"

        // 限制开屏插屏大小，只和屏幕大小相关
        private const val WIDTH_RATIO = 0.77f
        /**
         * Caps the image box at 77% of screen width and 68% of screen height; computeImageSize
         * applies them.
         */
        private const val HEIGHT_RATIO = 0.68f
    }

    private val context: Context
    private val attrs: AttributeSet?
    private val defStyleAttr: Int

    //是否处理finish
    private var finishPending = false

    /**
     * Set by the owner before interaction; it can be invoked from several paths, so it should
     * tolerate repeated calls.
     */
    var finishAction: (() -> Unit)? = null

    private var mediaBean: ADMediaBean? = null

    private val clickLogic by lazy { WelcomeInsertAdClick() }

    private lateinit var parentLayout: AutoConstraintLayout
    private lateinit var adImageView: BBUISuperImageView
    private lateinit var closeView: BBUISuperCloseView

    /**
     * While true, the countdown end only sets finishPending instead of finishing, so
     * resetCountdown can finish later.
     */
    private var countdownEnabled = false

    fun getMADMediaBean(): ADMediaBean? {
        return mediaBean
    }

    @JvmOverloads
    constructor(mContext: Context, mAttrs: AttributeSet? = null, mDefStyleAttr: Int = 0) : super(
        mContext,
        mAttrs,
        mDefStyleAttr
    ) {
        this.context = mContext
        this.attrs = mAttrs
        this.defStyleAttr = mDefStyleAttr

        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search this view's own children.
        val contentView = View.inflate(context, R.layout.welcomeinsert_dialog, this)
        parentLayout = contentView.findViewById(R.id.parentCl)
        adImageView = contentView.findViewById(R.id.adIv)
        closeView = contentView.findViewById(R.id.closeView)

        // A tap on the background container, outside the ad image, closes the insert.
        parentLayout.setOnClickListener {
            finishAction?.invoke()
        }
    }


    /**
     * The click logic receives the bean before loadAdImage wires the image click to it; a null
     * bean leaves both the image and the close view unconfigured.
     */
    fun setMADMediaBean(mADMediaBean: ADMediaBean?) {
        mediaBean = mADMediaBean
        clickLogic.setAdMedia(mADMediaBean)
        loadAdImage()
        setupCloseView()
    }

    private fun setupCloseView() {
        val medium = mediaBean ?: return
        when (medium.closeType) {
            "1" -> {
                closeView.setCloseType(1)
                // A missing or non-positive offDuration falls back to 5, so "0" counts 5 and "3"
                // counts 3.
                val duration = medium.offDuration?.toInt()?.takeIf { it > 0 } ?: 5
                closeView.setCountdownTime(duration)
                closeView.setCountdownOverAction {
                    // finishPending is set even when finishing now, so a later resetCountdown
                    // calls finishAction again.
                    if (!countdownEnabled) finishAction?.invoke()
                    finishPending = true
                }
                closeView.startCountTime()
            }

            "2" -> {
                // closeType "2" maps to close-view type 16 and finishes on tap; any other value
                // leaves the close view unconfigured.
                closeView.setCloseType(16)
                closeView.setClickAction {
                    finishAction?.invoke()
                }
            }
        }
    }

    fun enableCountdown() {
        val medium = mediaBean ?: return
        if (medium.closeType == "1") {
            countdownEnabled = true
        }
    }

    /**
     * Clears the hold and, if the countdown already ended meanwhile, performs the finish it held
     * back.
     */
    fun resetCountdown() {
        val medium = mediaBean ?: return
        if (medium.closeType == "1") {
            countdownEnabled = false
            if (finishPending) {
                finishAction?.invoke()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer so its over-action cannot fire after the view leaves the window.
        closeView?.stopCountTime()
        // 通知启动窗口链路：开屏插屏已结束
        RxBus.get().post("StartWindowsLinksManger", "finish_welcome_insert_window")
    }

    private fun loadAdImage() {
        mediaBean?.let { bean ->
            val options = RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            // SIZE_ORIGINAL keeps the drawable at source size, so its intrinsic width and height
            // give the aspect ratio used below.
            Glide.with(context)
                .load(bean.localImagePath)
                .apply(options)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        BBLogUtil.d(
                            TAG,
                            "onResourceReady \u56fe\u7247: ${resource.intrinsicWidth}*${resource.intrinsicHeight}"
                        )

                        val sizes = computeImageSize(resource.intrinsicWidth, resource.intrinsicHeight)

                        val layoutParams = adImageView.layoutParams
                        layoutParams.width = sizes.first
                        layoutParams.height = sizes.second
                        adImageView.setImageDrawable(resource)
                        adImageView.visibility = View.VISIBLE
                        // The close control appears only with the image, so nothing can be closed
                        // before the image loads.
                        closeView.visibility = View.VISIBLE
                    }
                })

            // Runs right after the asynchronous load starts, so the border style for imageType "1"
            // is already set when the drawable arrives.
            when (getMADMediaBean()?.imageType) {
                "1" -> {
                    adImageView.setMBorderColor(Color.WHITE)
                    adImageView.setMBorderWidth(14f)
                    adImageView.setMCornerRadius(42f)
                }

                "2" -> {}

                else -> {}
            }

            // 点击广告图片交给点击逻辑处理
            adImageView.setOnClickListener { clickLogic.onAdClick() }
        }
    }


    /**
     * Fits the image inside the capped box by keeping its aspect ratio. For a 1080×1920 unit
     * screen, maxWidth is 831 and maxHeight 1305; a 1000×500 image fills the width, giving height
     * 831*500/1000 = 415. A 500×1000 image fills the height, giving width 1305*500/1000 = 652.
     * Integer division truncates.
     */
    private fun computeImageSize(imgWidth: Int, imgHeight: Int): Pair<Int, Int> {
        val screenHeight = App.getPhoneConf().heightUnit
        val screenWidth = App.getPhoneConf().widthUnit

        BBLogUtil.d(
            TAG,
            "onResourceReady \u5c4f\u5e55: ${screenHeight}*$screenWidth"
        )

        var maxHeight = (screenHeight * HEIGHT_RATIO).toInt()
        var maxWidth = (screenWidth * WIDTH_RATIO).toInt()

        var resultWidth = 0
        var resultHeight = 0

        if (imgWidth >= imgHeight) {
            resultHeight = maxWidth * imgHeight / imgWidth
            if (resultHeight > maxHeight) {
                resultWidth = maxHeight * imgWidth / imgHeight
                resultHeight = maxHeight
            } else {
                resultWidth = maxWidth
            }
        } else {
            resultWidth = maxHeight * imgWidth / imgHeight
            if (resultWidth > maxWidth) {
                resultHeight = maxWidth * imgHeight / imgWidth
                resultWidth = maxWidth
            } else {
                resultHeight = maxHeight
            }
        }

        // Converts the unit-based results through LayoutUtil before they become layout params.
        val w = LayoutUtil.getUnitSize(resultWidth).toInt()
        val h = LayoutUtil.getUnitSize(resultHeight).toInt()
        BBLogUtil.d(
            TAG,
            "onResourceReady \u8ba1\u7b97\u56fe\u7247\u6700\u7ec8: ${w}*$h"
        )
        return w to h
    }

}
