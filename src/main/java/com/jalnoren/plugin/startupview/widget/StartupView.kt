/*
 * Provides a RelativeLayout base for startup pages, with no-op lifecycle hooks for subclasses and
 * an optional closeListen callback.
 */
package com.jalnoren.plugin.startupview.widget

import android.content.Context
import android.widget.RelativeLayout

/**
 * 展示开屏的View，不同页面可继承此类进行拓展
 */
open class StartupView : RelativeLayout {
    var closeListen: (() -> Unit)? = null

    constructor(context: Context) : super(context)

    open fun stop() {}
    open fun start() {}
    open fun pause() {}
    open fun release2() {}
    open fun clearPoster() {}
    open fun adjustLayout() {}
}
