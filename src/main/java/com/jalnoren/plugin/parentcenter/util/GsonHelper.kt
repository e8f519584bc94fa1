/*
 * Wraps one lazily built Gson whose naming strategy upper-cases each Java field name, so a field
 * userId is read from and written to the JSON key USERID. The fromJson overloads return null
 * instead of throwing on malformed JSON, and a null JSONObject also gives null.
 */
package com.jalnoren.plugin.parentcenter.util

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject
import java.lang.reflect.Type

object GsonHelper {

    private val gsonLazy = lazy {
        Gson().newBuilder()
            .setFieldNamingStrategy {
                it.name.uppercase()
            }
            .create()
    }

    private val gson: Gson
        get() = gsonLazy.value

    fun toJson(src: Any): String {
        return gson.toJson(src)
    }

    fun toJson(src: Any, typeOfSrc: Type): String {
        return gson.toJson(src, typeOfSrc)
    }

    fun <T> fromJson(jsonObject: JSONObject?, classOfT: Class<T>): T? {
        return jsonObject?.toString()?.let { fromJson(it, classOfT) }
    }

    /**
     * Only JsonSyntaxException is caught; any other exception from Gson still reaches the caller.
     */
    fun <T> fromJson(json: String, classOfT: Class<T>): T? {
        return try {
            gson.fromJson(json, classOfT)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    fun <T> fromJson(json: String, typeOfT: Type): T? {
        return try {
            gson.fromJson(json, typeOfT)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }
}
