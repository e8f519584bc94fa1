/*
 * Counts seconds on the looper of the thread that creates it and runs endTimeAction once the count
 * reaches TICK_LIMIT. skip drops pending ticks but keeps tickCount, so the next start resumes the
 * count instead of restarting it.
 */
package com.jalnoren.plugin.startupview.countdown

import android.os.Handler

/**
 * 每秒计数一次，计满 TICK_LIMIT 次后重置并执行 endTimeAction
 */
class CountdownHandler(
    private val endTimeAction: () -> Unit
) : Handler(), Runnable {

    private var tickCount = START_TICK
    private var skipped: Boolean = false

    fun skip() {
        skipped = true
        removeCallbacksAndMessages(null)
    }

    fun reset() {
        removeCallbacksAndMessages(null)
        tickCount = START_TICK
        skipped = false
    }

    fun start() {
        if (skipped) {
            skipped = false
        } else {
            reset()
        }
        post(this)
    }

    override fun run() {
        postDelayed(this, 1000L)
        // run executes with tickCount 0 to 5. On the sixth run, about 5 s after start, reset
        // removes the repost just made, so ticking stops, and tickCount is left at 1.
        if (tickCount >= TICK_LIMIT) {
            reset()
            endTimeAction()
        }
        tickCount++
    }

    companion object {
        private const val START_TICK = 0
        private const val TICK_LIMIT = 5
    }
}
