/*
 * Holds the startup view's log tag and two source-retained annotations. Their companions carry int
 * codes: event types 0 to 4 and open-source types 1 and 2. The annotations are not kept at
 * runtime, so compiled code uses only the constants.
 */
package com.jalnoren.plugin.startupview.countdown

/**
 * description ：StartupView 常量定义
 */
class StartupViewConstants {

    companion object {
        const val TAG = "Plugin_StartupView"
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class EventType {
        companion object {
            const val SHOW = 0
            const val CLICK = 1
            const val SKIP = 2
            const val TIME_END = 3
            const val CLOSE = 4
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class OpenSourceType {
        companion object {
            const val SELF_MEDIA = 1
            const val THIRD_PARTY = 2
        }
    }
}
