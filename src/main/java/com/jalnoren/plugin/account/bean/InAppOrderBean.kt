/*
 * A mutable record of one synced order: its SKU and product ID, both nullable.
 */
package com.jalnoren.plugin.account.bean

/**
 * 已同步的应用内订单 (已购商品)
 */
class InAppOrderBean {
    var sku: String? = null
    var product_id: String? = null
}
