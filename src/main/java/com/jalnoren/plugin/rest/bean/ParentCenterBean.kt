/*
 * Plain holder with a nullable source kind and a menu flag that defaults to false.
 */
package com.jalnoren.plugin.rest.bean

/**
 * 打开家长中心的参数: 来源与是否切换菜单
 */
class ParentCenterBean {
    var fromKind: String? = null
    var isChangeMenu: Boolean = false
}
