/*
 * Binds one file name to every FileKeyValueStore call, so each instance or subclass reads and
 * writes a single file by key alone.
 */
package com.jalnoren.plugin.parentcenter.cache

import com.jalnoren.plugin.parentcenter.util.FileKeyValueStore

/**
 * 按文件保存的键值缓存, 存储由 FileKeyValueStore 完成
 */
open class KeyValueCache(private val fileName: String) {

    fun getString(key: String, defaultValue: String): String {
        return FileKeyValueStore.getString(fileName, key, defaultValue)
    }

    /**
     * Values are always strings; callers convert other types themselves.
     */
    fun putString(key: String, value: String) {
        FileKeyValueStore.putString(fileName, key, value)
    }

    /**
     * putString 已直接写入文件, 没有待保存的数据
     */
    fun save() {
    }
}
