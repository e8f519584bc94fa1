package com.jalnoren.plugin.parentcenter.bean

/**
 * 使用记录: type 0 为时间行, 其余为内容行
 */
class UseLogItemBean {
    var type: Int = 0
    var time: String = ""
    var contentTime: String = ""
    var content: String = ""
}
