/*
 * The host calls changeTab after switching menus to select a secondary tab.
 */
package com.jalnoren.plugin.parentcenter.listener

/**
 * 带二级Tab的页面
 */
interface TabbedView {
    fun changeTab(tab: Int)
}
