/*
 * Plain record of a course in progress; every field defaults to empty or zero.
 */
package com.jalnoren.plugin.parentcenter.bean

class LearningCourseBean {
    var id: String = ""
    var name: String = ""
    var age: String = ""
    var clickTime: Long = 0
}
