/*
 * One tab of cached items: a name, empty by default, and a nullable list of KikiCacheInfoBean
 * entries.
 */
package com.jalnoren.plugin.parentcenter.base

/**
 * talk2kiki 缓存分类(一个Tab)
 */
class KikiCacheBean {
    var tabName: String = ""
    var cacheList: List<KikiCacheInfoBean>? = null
}
