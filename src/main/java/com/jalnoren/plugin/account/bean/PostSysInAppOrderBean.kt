package com.jalnoren.plugin.account.bean

/**
 * 同步应用内订单的请求: 已购商品标识, 应用名, 手机号, 平台 ("2" Android), 渠道
 */
class PostSysInAppOrderBean(
    val SkuList: List<String>,
    val AppName: String?,
    val Phone: String,
    val Platform: String,
    val Channel: String?
)
