/*
 * Frame layout that cycles through its children every three seconds while visible, showing one at
 * a time. A runnable that reposts itself picks the next child by index, hands it to the listener
 * before it appears, hides the current child and shows the next. setVisibility restarts the cycle,
 * and detaching stops it.
 */
package com.jalnoren.plugin.rest.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.superdo.magina.autolayout.widget.AutoFrameLayout

/**
 * 上下滚动的两条提示: 每隔一段时间换下一条, 换之前把将要出现的那条交给监听者填充
 */
class RollView(context: Context, attrs: AttributeSet?) : AutoFrameLayout(context, attrs) {

    private var onPreTextChange: ((View) -> Unit)? = null
    private var showing = 0

    private val roll = object : Runnable {
        override fun run() {
            // With fewer than two children the runnable stops without reposting, so cycling ends
            // until visibility is set again.
            if (childCount < 2) return
            // Wraps round: with two children, showing 1 gives next 0.
            val next = (showing + 1) % childCount
            onPreTextChange?.invoke(getChildAt(next))
            getChildAt(showing).visibility = View.GONE
            getChildAt(next).visibility = View.VISIBLE
            showing = next
            postDelayed(this, ROLL_INTERVAL)
        }
    }

    fun setOnPreTextChangeListener(listener: (View) -> Unit) {
        onPreTextChange = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        removeCallbacks(roll)
        if (visibility == View.VISIBLE) {
            postDelayed(roll, ROLL_INTERVAL)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(roll)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val ROLL_INTERVAL = 3000L
    }
}
