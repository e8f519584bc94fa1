/*
 * Age-group course entry that is read through derived getters instead of raw fields.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 年龄段课程
 */
public class CourseRoomBean {
    private String age;
    private int courseNum;
    private String isLearning;
    public boolean suggestLearn;
    public boolean updateCourse;

    public String getAgeText() {
        return age == null ? "" : age;
    }

    public CharSequence getCourseNumEx() {
        // E.g. courseNum 5 gives "5节课".
        return courseNum + "节课";
    }

    public boolean isLearning() {
        // Only the exact string "1" counts as learning; null or any other value gives false.
        return "1".equals(isLearning);
    }
}
