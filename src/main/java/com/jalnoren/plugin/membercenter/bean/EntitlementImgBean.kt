/*
 * One entitlement image entry, a nullable img string, as listed by
 * BrandConfigApi.getEntitlementImgs.
 */
package com.jalnoren.plugin.membercenter.bean

/**
 * 会员权益图片
 */
class EntitlementImgBean {
    var img: String? = null
}
