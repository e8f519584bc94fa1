package com.jalnoren.plugin.rest.svga

/**
 * SVGA 动画的一段帧范围
 */
class MagicViewSVGAAnimationBean(val startFrame: Int, val endFrame: Int)
