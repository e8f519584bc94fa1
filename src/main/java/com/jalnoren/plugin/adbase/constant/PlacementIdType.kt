/*
 * Groups the string keys that identify ad placements as constants in an annotation's companion;
 * SOURCE retention keeps the annotation itself out of compiled classes.
 */
package com.jalnoren.plugin.adbase.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class PlacementIdType {
    companion object {
        const val SPLASH = "Splash"
        const val INTERSTITIAL = "Interstitial"
        const val REWARD_VIDEO = "RewardVideo"
        const val SHUT_DOWN = "ExitApp" // 关闭广告
        const val BANNER_A = "Banner"
        const val BANNER_B1 = "BannerB1"
        const val BANNER_B2 = "BannerB2"
        const val BANNER_B3 = "BannerB3"
        const val VIDEO_PATCH = "Videopatch"

    }
}
