/*
 * One cached item: display text, an icon path, a timestamp kept as text, resource paths, a size in
 * packSize and a selection flag that starts unchecked.
 */
package com.jalnoren.plugin.parentcenter.base

/**
 * talk2kiki 缓存条目
 */
class KikiCacheInfoBean {
    var name: String = ""
    var describe: String = ""
    var iconPath: String = ""
    var timestamp: String = ""
    var resPathList: List<String>? = null
    var packSize: Long = 0
    var isChecked: Boolean = false
}
