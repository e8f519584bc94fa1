/*
 * Counts how many courses of an age band pass the ninety-minute threshold by summing cached play
 * time over each course's apps. It reloads the play-time cache before reading it, and it writes
 * each fresh total into the course's allAppGameTime, so the course objects keep the new sums
 * afterwards. A null course list yields 0.
 */
package com.jalnoren.plugin.parentcenter.dialogutil

import com.jalnoren.plugin.parentcenter.cache.GameTimeCache
import com.jalnoren.plugin.parentcenter.cache.LearningCourseCache
import com.jalnoren.utils.BBLogUtil

object CourseGoalCounter {

    /**
     * 统计完成度,返回完成课程节数
     */
    fun countGoalReached(age: String): Int {

        var result = 0
        val courses = LearningCourseCache.getCourseList(age)
        if (courses != null) {
            // 先读取缓存得到时长列表
            GameTimeCache.loadGameTimes()
            for (course in courses) {
                // Reset before summing so repeated calls do not add onto an earlier total; apps
                // with no time entry add nothing.
                course.allAppGameTime = 0
                val appList = course.appList
                if (appList != null) {
                    for (gameName in appList) {
                        val bean = GameTimeCache.getGameTimeBean(gameName.appKey)
                        BBLogUtil.e("getGoalCompleteNum " + gameName.appKey + " " + (bean != null))
                        if (bean != null) {
                            course.allAppGameTime = course.allAppGameTime + bean.gameTime
                        }
                    }
                }
                if (isOverNinetyMinutes(course.allAppGameTime)) {
                    result++
                }
            }

        }
        return result
    }

    // 超过 30 分钟
    fun isOverThirtyMinutes(time: Long): Boolean {
        return time > 30 * 60
    }

    // 超过 60 分钟
    fun isOverSixtyMinutes(time: Long): Boolean {
        return time > 60 * 60
    }

    // 超过 90 分钟
    fun isOverNinetyMinutes(time: Long): Boolean {
        // Strict comparison in seconds: 90 * 60 = 5400, so a total of exactly 5400 does not count
        // and 5401 does.
        return time > 90 * 60
    }
}
