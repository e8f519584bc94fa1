/*
 * A no-network page that offers back and retry. The caller passes a refresh function to
 * openWithCallback, which stores it in the static retryCallback before starting the activity. A
 * retry tap finishes the page and runs that function, but only when the network is active. Each
 * instance remembers which callback it was opened with, so destroying an older page does not clear
 * a newer page's callback.
 */
package com.jalnoren.plugin.membercenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jalnoren.plugin.membercenter.R
import com.jalnoren.utils.NetUtil
import com.ralbetec.jalnoren.baseservice.template.BaseActivity
import jonathanfinerty.once.Once
import kotlinx.android.synthetic.main.member_activity_warning.*

//无网页面
class WarningActivity : BaseActivity() {

    // Read when the instance is constructed, which happens after openWithCallback has set
    // retryCallback, so it holds the callback this page was opened with.
    private val ownCallback = retryCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_activity_warning)

        layError.showNoNetwork()
        layError.setBackListener {
            if (Once.beenDone(800, it.id.toString())) {
                return@setBackListener
            }
            Once.markDone(it.id.toString())
            finish()
        }
        layError.setOnClickListener {
            // Taps within 800 ms of the last one are ignored; while offline, a tap does nothing
            // and the page stays open.
            if (Once.beenDone(800, it.id.toString())) {
                return@setOnClickListener
            }
            Once.markDone(it.id.toString())
            if (NetUtil.isNetActive()) {
                finish()
                // finish only asks for the page to close, and onDestroy runs later, so
                // retryCallback is still set at this point.
                retryCallback?.invoke()
            }
        }
    }

    override fun onDestroy() {
        // The callback is cleared only when the page is really closing, not when it is recreated,
        // and only if no later open has replaced it.
        if (isFinishing && retryCallback === ownCallback) {
            retryCallback = null
        }
        super.onDestroy()
    }

    override fun registerOrientationEventListener() = true

    override fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {
        super.onNotchUpdate(left, top, right, bottom)
        layError.setBackMargin(left, top, right, bottom)
    }

    companion object {

        /**
         * The callback is held statically so the activity can run it after finish(); it is
         * replaced on every open and cleared when the page that was opened with it finishes.
         */
        var retryCallback: (() -> Unit)? = null

        @JvmStatic
        fun openWithCallback(
            activity: Activity,
            funRefresh: () -> Unit
        ) {
            retryCallback = funRefresh
            activity.startActivity(Intent(activity, WarningActivity::class.java))
        }
    }
}
