/*
 * Process-wide helpers: a shared click debounce, a connectivity check and a package version
 * lookup.
 */
package com.jalnoren.plugin.parentcenter.util

import android.content.Context
import android.net.ConnectivityManager
import com.jalnoren.app.App

object ClickGuard {
    private const val MIN_CLICK_DELAY_TIME = 500L
    /**
     * Shared by all callers, so a tap on one screen can block a tap on another within the window.
     */
    private var lastClickTime = 0L

    /**
     * 两次点击间隔小于500毫秒时为快速点击
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime < MIN_CLICK_DELAY_TIME
        // Updated even on a fast click, so taps every 400 ms keep being rejected; the very first
        // call always passes.
        lastClickTime = now
        return fast
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        return info != null && info.isConnected
    }

    @JvmStatic
    fun getVersionName(packageName: String): String {
        return try {
            // A missing package or a null versionName gives an empty string.
            App.get().packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
