/*
 * Callback with a single method and no arguments, called when the talking animation ends.
 */
package com.jalnoren.plugin.rest.svga

/**
 * 说话小伙伴播放完成
 */
interface SvgaCompletionListener {
    fun onComplete()
}
