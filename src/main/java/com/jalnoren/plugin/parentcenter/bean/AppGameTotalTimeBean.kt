/*
 * Pairs a package name, empty by default, with a gameTime total that starts at zero.
 */
package com.jalnoren.plugin.parentcenter.bean

/**
 * 应用累计游戏时长(秒)
 */
class AppGameTotalTimeBean {
    var packageName: String = ""
    var gameTime: Long = 0
}
