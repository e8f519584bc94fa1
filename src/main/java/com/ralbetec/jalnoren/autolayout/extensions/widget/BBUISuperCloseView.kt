/*
 * Text view showing either a seconds countdown or a close mark, running a callback when the count
 * ends and on tap. Ticks are posted once per second on a main-thread Handler, and showState
 * recomputes the text from the type flags and remaining seconds whenever either changes.
 */
package com.ralbetec.jalnoren.autolayout.extensions.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Close control of an overlay. Close type [TYPE_COUNTDOWN] counts the given seconds down on the
 * view and then runs the countdown-over action; [TYPE_CLOSE] shows a close mark and runs the
 * click action when tapped. The types are flags and can be combined.
 */
class BBUISuperCloseView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AutoTextView(context, attrs, defStyleAttr) {

    companion object {
        const val TYPE_COUNTDOWN = 1
        const val TYPE_CLOSE = 16
        private const val CLOSE_MARK = "\u00d7"
    }

    private var closeType = TYPE_CLOSE
    private var countdownTime = 0
    private var remaining = 0
    private var countdownOverAction: (() -> Unit)? = null
    private var clickAction: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Example: with 3 seconds the text goes 3s, 2s, 1s, and after the third second it shows the
     * close mark or nothing and the over action runs once.
     */
    private val tick = object : Runnable {
        override fun run() {
            remaining--
            if (remaining <= 0) {
                showState()
                countdownOverAction?.invoke()
            } else {
                showState()
                handler.postDelayed(this, 1000)
            }
        }
    }

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0x66000000)
        }
        setOnClickListener {
            // Taps do nothing unless the TYPE_CLOSE bit is set; with both flags a tap works even
            // during the countdown.
            if (closeType and TYPE_CLOSE != 0) {
                clickAction?.invoke()
            }
        }
        showState()
    }

    fun setCloseType(type: Int) {
        closeType = type
        showState()
    }

    fun setCountdownTime(seconds: Int) {
        countdownTime = seconds
        remaining = seconds
        showState()
    }

    fun setCountdownOverAction(action: () -> Unit) {
        countdownOverAction = action
    }

    fun setClickAction(action: () -> Unit) {
        clickAction = action
    }

    fun startCountTime() {
        // Dropping a pending tick first keeps repeated starts from running two chains; a time of 0
        // or less calls the over action at once with no tick.
        handler.removeCallbacks(tick)
        remaining = countdownTime
        showState()
        if (remaining <= 0) {
            countdownOverAction?.invoke()
        } else {
            handler.postDelayed(tick, 1000)
        }
    }

    fun stopCountTime() {
        // A pending tick stays queued on the main Handler until this runs or the count ends.
        handler.removeCallbacks(tick)
    }

    private fun showState() {
        // Countdown text only while seconds remain; TYPE_COUNTDOWN alone leaves the text empty
        // after the end.
        text = if (closeType and TYPE_COUNTDOWN != 0 && remaining > 0) {
            "${remaining}s"
        } else if (closeType and TYPE_CLOSE != 0) {
            CLOSE_MARK
        } else {
            ""
        }
    }
}
