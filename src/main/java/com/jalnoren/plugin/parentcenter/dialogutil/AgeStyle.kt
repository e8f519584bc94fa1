/*
 * Maps an age-group code to a label, goal text and card image by delegating to AgeInfo; eventName
 * returns the same text as ageLabel.
 */
package com.jalnoren.plugin.parentcenter.dialogutil

import com.jalnoren.plugin.parentcenter.R

/**
 * 年龄段样式, 文字与卡片图取自 AgeInfo
 */
object AgeStyle {
    fun ageLabel(age: String): String = AgeInfo.getAgeLabel(age)

    fun ageDescription(age: String): CharSequence = AgeInfo.getAgeGoal(age)

    fun ageBackground(age: String): Int = AgeInfo.getAgeCardRes(age)

    fun objectiveBackground(age: String): Int {
        // Only age "1" gets its own color; any other value, including empty, uses pc_blue_color.
        return if (age == "1") R.color.color_course_0_2 else R.color.pc_blue_color
    }

    fun eventName(age: String): String = AgeInfo.getAgeLabel(age)
}
