/*
 * Shows a dialog that blocks the back key and outside touches while a payment result is confirmed.
 * Each show starts a 5-second countdown and an SVGA animation loaded from assets. The countdown
 * text updates on each tick, and the dialog dismisses itself when the countdown finishes. Dismiss
 * tears down the timer and the animation before the dialog closes.
 */
package com.jalnoren.plugin.payview.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import com.jalnoren.plugin.payview.R
import com.jalnoren.utils.CountTimeHelp
import com.jalnoren.utils.UIUtil
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ralbetec.jalnoren.baseservice.template.BaseDialog
import com.superdo.magina.autolayout.widget.AutoTextView

class QrcodeConfirmLoadingDialog(context: Context) : BaseDialog(context, R.style.Common_Dialog) {

    companion object {
        /**
         * Asset path passed to SVGAParser.parse in startSvga.
         */
        private const val svgPath = "payview/pay_qrcode_confirm_loading.svga"
    }

    /**
     * Created lazily by startCountdown and cleared in dismiss, so each later show builds a fresh
     * timer.
     */
    private var countTimer: CountTimeHelp? = null

    /**
     * Countdown length in milliseconds, used both to create the timer and as its max count time.
     */
    private val timeoutMs = 5000L

    private fun startCountdown() {
        // An existing timer is reused, but its max time and listener are set again below either
        // way.
        if (countTimer == null) {
            countTimer = CountTimeHelp.newCountDownHelp(timeoutMs)
        }
        countTimer?.setMaxCountTime(timeoutMs)
        countTimer?.setOnCountListener(object : CountTimeHelp.OnCountListener {
            override fun onCount(
                millisUntilFinished: Long,
                hour: Long,
                minute: Long,
                second: Float
            ) {
                // View updates and dismissal are routed through UIUtil.postTaskSafely rather than
                // run directly inside the timer callback.
                UIUtil.postTaskSafely {
                    updateCountText(this@QrcodeConfirmLoadingDialog, second)
                }
            }

            override fun onFinish() {
                UIUtil.postTaskSafely {
                    dismissDialog(this@QrcodeConfirmLoadingDialog)
                }
            }

            private fun updateCountText(dialog: QrcodeConfirmLoadingDialog, second: Float) {
                // The seconds value is truncated by toInt, so 4.7 seconds left shows as 4, wrapped
                // in a red font tag that Html.fromHtml renders.
                dialog.findViewById<AutoTextView>(R.id.tvMsg).text = Html.fromHtml(
                    "确认支付结果中，请稍后...(<font color=#FF5353>${second.toInt()}" +
                            "</font>)"
                )
            }

            private fun dismissDialog(dialog: QrcodeConfirmLoadingDialog) {
                dialog.dismiss()
            }
        })
        countTimer?.start()
    }

    override fun dismiss() {
        // Clearing the reference makes the next show create a new timer through startCountdown.
        countTimer?.destory()
        countTimer = null
        stopSvga()
        super.dismiss()
    }

    /**
     * With setCanceledOnTouchOutside(false) as well, the dialog closes only through dismiss, for
     * example when the countdown finishes.
     */
    override fun onBackPressed() {
        /*屏蔽返回键*/
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_qrcode_confirm_loading)

    }

    override fun show() {
        // super.show runs first so that onCreate has set the content view before the countdown and
        // animation look up tvMsg and loadingSvg.
        super.show()
        startCountdown()
        startSvga()
    }

    /**
     * 开始动画
     */
    fun startSvga() {
        val parser = SVGAParser(context)
        parser.parse(svgPath, object : SVGAParser.ParseCompletion {
            // On a successful parse the entity gets anti-aliasing and is bound to loadingSvg,
            // which then starts playing; a parse error leaves the view without an animation.
            override fun onComplete(videoItem: SVGAVideoEntity) {
                videoItem.antiAlias = true
                findViewById<SVGAImageView>(R.id.loadingSvg).setVideoItem(videoItem)
                findViewById<SVGAImageView>(R.id.loadingSvg).startAnimation()
            }

            override fun onError() {
                /*解析失败，不处理*/
            }

        }, true)
    }

    fun stopSvga() {
        findViewById<SVGAImageView>(R.id.loadingSvg).stopAnimation()
    }

}
