/*
 * Maps subject IDs "1" to "3" to color resources; null or any other ID gets pc_subject_other.
 */
package com.jalnoren.plugin.parentcenter.util

import com.jalnoren.plugin.parentcenter.R

object SubjectStyleUtil {
    /**
     * 学科对应的标签背景
     */
    fun getBackgroundRes(subjectId: String?): Int {
        return when (subjectId) {
            "1" -> R.color.pc_subject_1
            "2" -> R.color.pc_subject_2
            "3" -> R.color.pc_subject_3
            else -> R.color.pc_subject_other
        }
    }
}
