/*
 * Plain data holder for one course unit; appList may be null, and every other field defaults to
 * empty or zero.
 */
package com.jalnoren.plugin.parentcenter.bean

/**
 * 课程单元
 */
class CourseBean {
    var id: String = ""
    var knowledgeName: String = ""
    var subjectId: String = ""
    var image: String = ""
    var allAppGameTime: Long = 0
    var appList: List<CourseAppBean>? = null

    class CourseAppBean {
        var appKey: String = ""
    }
}
