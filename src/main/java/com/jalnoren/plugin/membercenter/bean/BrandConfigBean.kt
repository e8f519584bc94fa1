package com.jalnoren.plugin.membercenter.bean

/**
 * 品牌卡片: 标题、描述 (可含 html) 与图片
 */
class BrandConfigBean {
    var title: String? = null
    var titleF: String? = null
    var img: String? = null
}
