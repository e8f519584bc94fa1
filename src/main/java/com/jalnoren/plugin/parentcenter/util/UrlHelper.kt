/*
 * Builds and tags links for H5 pages. prefix picks a test or production base on first use from
 * App.get().debug and keeps it for the process. appendParams adds version and mask query
 * parameters to topic links only.
 */
package com.jalnoren.plugin.parentcenter.util

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.StringUtil

/**
 * 链接工具类
 */
object UrlHelper {

    private val prefixLazy = lazy {
        if (App.get().debug) {
            "https://p.test.demosite.example/site/scrm-activity/active-h5/index?"
        } else {
            "https://p.scrm.demosite.example/site/scrm-activity/active-h5/index?"
        }
    }

    fun formatWithPrefix(format: String, vararg args: Any?): String {
        return prefix() + String.format(format, *args)
    }

    fun isTopicUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        // Debug builds accept either host pattern as a topic link, while release builds accept
        // only the second.
        return (App.get().debug && url.contains("demo-site.example/topic/")) || url.contains("demosite.example/topic/")
    }

    fun prefix(): String {
        return prefixLazy.value
    }

    fun appendParams(url: String): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        var mUrl = url
        if (isTopicUrl(mUrl)) {
            val params = "version=${App.get().versionCode}&mask=${BusinessMarketUtil.getBoxMask()}"
            // Joins with & when StringUtil reports that a ? is already present; otherwise it
            // starts the query with ?.
            mUrl = if (StringUtil.isAlreadyAddQuestionMark(mUrl)) {
                "${mUrl}&$params"
            } else {
                "${mUrl}?$params"
            }
        }
        return mUrl
    }
}
