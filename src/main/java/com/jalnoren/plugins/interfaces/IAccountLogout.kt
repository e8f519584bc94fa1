/*
 * Declares one call that shows a logout dialog with two texts supplied by the caller.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：退出登录组件接口
 */
interface IAccountLogout {
    fun showLogoutDialog(text1: String?, text2: String?)
}
