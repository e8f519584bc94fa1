/*
 * Singleton created on first access that holds fixed frame ranges. The two intro ranges, 0–19 and
 * 20–39, run straight into the loop range 40–59; the final range 60–78 comes after it.
 */
package com.jalnoren.plugin.rest.svga

/**
 * 说话小伙伴动画(svga/qjqiqixiym_bones.svga, 80 帧)的段落: 入场两段, 循环段, 收尾段
 */
class MagicViewSVGAAnimationPool private constructor() {
    val introRanges: List<MagicViewSVGAAnimationBean> =
        listOf(MagicViewSVGAAnimationBean(0, 19), MagicViewSVGAAnimationBean(20, 39))
    val loopRange = MagicViewSVGAAnimationBean(40, 59)
    val finalRange = MagicViewSVGAAnimationBean(60, 78)

    companion object {
        @JvmStatic
        val instance: MagicViewSVGAAnimationPool by lazy { MagicViewSVGAAnimationPool() }
    }
}
