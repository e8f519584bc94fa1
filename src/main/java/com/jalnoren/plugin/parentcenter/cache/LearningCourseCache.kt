/*
 * Stores course data as JSON strings under separate keys: the last learned course per age group,
 * course lists per age group, the course room list and the last clicked course. Each loader
 * returns null when its stored string is empty. Only lastLearningCourses is kept in memory.
 * getLastLearningCourse reads only that field, so it returns null until loadLastLearningCourses or
 * recordLearningCourse has run. The other getters parse storage again on every call.
 */
package com.jalnoren.plugin.parentcenter.cache

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.CourseBean
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean
import com.jalnoren.plugin.parentcenter.bean.LearningCourseBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LearningCourseCache: KeyValueCache("cr.b") {
    /**
     * Map<年龄段, 上次点击学习的课程>
     */
    var lastLearningCourses: MutableMap<String, LearningCourseBean>? = null

    /**
     * Overwrites the cached field, so an older in-memory map is dropped.
     */
    fun loadLastLearningCourses(): Map<String, LearningCourseBean>? {
        val type = object : TypeToken<MutableMap<String, LearningCourseBean>>() {}.type
        val content = getString("LAST_FOR_LEARNING_COURSE", "")
        lastLearningCourses = if (!TextUtils.isEmpty(content)) {
            Gson().fromJson<MutableMap<String, LearningCourseBean>?>(content,type)
        } else null
        return lastLearningCourses
    }

    fun loadCourseMap(): Map<String, List<CourseBean>>? {
        val type = object : TypeToken<Map<String, List<CourseBean>>>() {}.type
        val content = getString("COURSE_MAP", "")
        return if (!TextUtils.isEmpty(content)){
            Gson().fromJson<Map<String, List<CourseBean>>?>(content,type)
        }else null
    }

    fun loadCourseRoomList(): List<CourseRoomBean>? {
        val type = object : TypeToken<MutableList<CourseRoomBean>>() {}.type
        val content = getString("COURSE_ROOM_LIST", "")
        return if (!TextUtils.isEmpty(content)){
            Gson().fromJson<MutableList<CourseRoomBean>?>(content,type)
        }else null
    }

    fun loadLastClickCourse(): LearningCourseBean? {
        val type = object : TypeToken<LearningCourseBean>() {}.type
        val content = getString("LAST_CLICK_COURSE", "")
        return if (!TextUtils.isEmpty(content)){
            Gson().fromJson<LearningCourseBean?>(content,type)
        }else null
    }

    /**
     * 获取最后一次学习的课程
     */
    fun getLastLearningCourse(age: String) = lastLearningCourses?.get(age)

    /**
     * Parses the whole stored course map each time, only to read one age entry.
     */
    fun getCourseList(age: String) = loadCourseMap()?.get(age)

    fun saveCourseRoomList(data: List<CourseRoomBean>){
        putString("COURSE_ROOM_LIST",Gson().toJson(data))
    }

    /**
     * Works as read, modify, write on the stored map. Null data returns early and leaves storage
     * unchanged. An existing list for the same age is replaced, not merged.
     */
    fun saveCourseList(age:String,data: List<CourseBean>?){
        if (data == null){
            return
        }
        val map = (loadCourseMap()?.toMutableMap() ?: mutableMapOf())
        map[age] = data
        putString("COURSE_MAP",Gson().toJson(map))
    }

    /**
     * 记录学习的课程
     */
    fun recordLearningCourse(id: String, name: String, age: String) {
        val learningCourse = LearningCourseBean().also {
            it.id = id
            it.name = name
            it.age = age
            it.clickTime = System.currentTimeMillis()
        }
        // The load fills the field from storage; the run block only starts an empty map when
        // nothing was stored.
        loadLastLearningCourses() ?: run {
            lastLearningCourses = mutableMapOf()
        }
        // Keyed by age, so each age group keeps only its most recent course and a later click
        // replaces an earlier one.
        lastLearningCourses!![learningCourse.age] = learningCourse
        putString("LAST_FOR_LEARNING_COURSE",Gson().toJson(lastLearningCourses))
        // The same course is also saved on its own, whatever its age group.
        saveLastClickCourse(learningCourse)
    }

    /**
     * 保存最后一次点击学习的课程
     * @param data LearningCourseBean
     */
    fun saveLastClickCourse(data: LearningCourseBean){
        putString("LAST_CLICK_COURSE",Gson().toJson(data))
    }

}
