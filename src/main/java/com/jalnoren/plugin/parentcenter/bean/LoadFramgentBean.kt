package com.jalnoren.plugin.parentcenter.bean

/**
 * 切换菜单时要打开的页面
 */
class LoadFramgentBean(var fragmentName: String = "", var index: Int = 0)
