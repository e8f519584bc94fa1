/*
 * Persists string key-value pairs in named files, each file holding one Base64-encoded JSON map,
 * with a per-file copy of that map kept in memory. Reads go through getFileMap, which fills the
 * cache from disk on first use or when a reload is asked for. Writes change the cached map and
 * then rewrite the whole file. The directory is picked once, when the object initializes, from
 * SDCardUtil.readSDCard(), and it stays fixed for the process.
 */
package com.jalnoren.plugin.parentcenter.util

import android.util.Base64
import com.jalnoren.app.C
import com.jalnoren.utils.SDCardUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

object FileKeyValueStore {
    private val publicDir = C.Path.PUBLIC_PATH + "keyChain/" //sd卡公共目录
    private val selfDir = C.Path.SELF_PATH //内存自有目录

    private var baseDir = if (SDCardUtil.readSDCard()) {
        publicDir
    } else {
        selfDir
    }//默认路径
    const val CODE_1 = "0001"
    const val CODE_2 = "0002"
    const val CODE_3 = "0003"

    const val CASE_TAG = "aif"

    /**
     * 一级内存缓存，写入数据时直接覆盖整个文件
     */
    private val memoryCache = mutableMapOf<String, MutableMap<String, String>>()

    fun getString(fileName: String, key: String): String {
        return getValue(false, fileName, key, "")
    }

    fun getString(fileName: String, key: String, defaultValue: String): String {
        return getValue(false, fileName, key, defaultValue)
    }

    fun putString(fileName: String, key: String, value: String) {
        putValue(false, fileName, key, value)
    }

    /**
     * An empty stored value is treated like a missing key: if "k" maps to "", getValue(false, "f",
     * "k", "x") returns "x".
     */
    fun getValue(
        reloadFile: Boolean,
        fileName: String,
        key: String,
        defaultValue: String,
    ): String {
        val value = readValue(reloadFile, fileName, key)
        return value.ifEmpty {
            defaultValue
        }
    }

    /**
     * getFileMap returns the cached instance itself, so the assignment below already changes the
     * cache. The file is then rewritten with every key in the map, not just this one.
     */
    fun putValue(reloadFile: Boolean, fileName: String, key: String, value: String) {
        val fileMap = getFileMap(reloadFile, fileName)
        fileMap[key] = value

        memoryCache[fileName] = fileMap

        writeFile(fileName, fileMap)
    }

    fun readValue(reloadFile: Boolean, fileName: String, key: String): String {
        return getFileMap(reloadFile, fileName)[key] ?: ""
    }

    private fun getFileMap(reloadFile: Boolean, fileName: String): MutableMap<String, String> {
        var map = memoryCache[fileName]
        // With reloadFile set, disk wins. If the file is absent or unreadable, the cached map is
        // kept rather than cleared.
        if (reloadFile) {
            map = readFile(fileName) ?: map
        } else {
            if (map == null) {
                map = readFile(fileName)
            }
        }
        // An empty map is cached for a missing file, so later non-reload reads of that name stop
        // checking disk until a reload is asked for.
        memoryCache[fileName] = map ?: mutableMapOf()

        return memoryCache[fileName] ?: mutableMapOf()
    }

    private fun readFile(fileName: String): MutableMap<String, String>? {
        var map: MutableMap<String, String>? = null
        val gson = Gson()
        try {
            val file = File("$baseDir$fileName")
            if (file.exists()) {
                val value = file.readBytes()
                // If Base64 or JSON decoding fails, the file is deleted and null is returned, so
                // the next write starts the file fresh.
                try {
                    val type = object : TypeToken<MutableMap<String, String>>() {}.type
                    map = gson.fromJson(String(Base64.decode(value, Base64.DEFAULT), Charsets.UTF_8), type)
                } catch (e: Exception) {
                    deleteCache(fileName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    fun deleteCache(fileName: String) {
        val file = File("$baseDir$fileName")
        if (file.isFile && file.exists()) {
            file.absoluteFile.delete()
        }
    }

    private fun writeFile(fileName: String, map: MutableMap<String, String>?) {
        if (map == null) {
            return
        }
        val gson = Gson()
        try {
            val file = prepareFile(fileName)
            val value = gson.toJson(map)
            file.writeText(
                Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.DEFAULT),
                Charsets.UTF_8
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates missing parent directories and an empty file so that writeText has a target.
     */
    private fun prepareFile(fileName: String): File {
        val file = File("$baseDir$fileName")
        if (file.exists()) {
            return file
        }
        val parent = file.parentFile
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
        file.createNewFile()
        return file
    }
}
