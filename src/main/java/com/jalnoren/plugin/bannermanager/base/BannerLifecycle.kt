/*
 * Banner lifecycle hooks with no-op defaults; only getAdView must be implemented.
 */
package com.jalnoren.plugin.bannermanager.base

import android.view.View

interface BannerLifecycle {
    // 生命周期事件回调，默认不做处理
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}
    fun getAdView(): View
}
