/*
 * Holds one SKU entry read from JSON. Snake-case keys such as original_price map to camelCase
 * fields through SerializedName. productId is the only mutable constructor field and defaults to
 * "0" in constructor calls. localIsLimitfree is a derived local flag, filled on demand from the
 * exemption and user-type fields.
 */
package com.jalnoren.plugin.payview.bean

import com.jalnoren.plugin.payview.business.PurchaseManager
import com.google.gson.annotations.SerializedName

/**
 * SKU数据bean
 *
 */
data class SkuDetailBean(
    val id: Int,
    val sku: String,
    val name: String,
    val desc: String,
    val ident: String,
    val oident: String?,
    val price: String,
    @SerializedName(value = "original_price")
    val originalPrice: String?,     // 划线价
    @SerializedName(value = "corner_desc")
    val cornerDesc: String?,
    @SerializedName(value = "is_show_price")
    val isShowPrice: String?,
    @SerializedName(value = "shop_mall_img")
    val shopMallImg: String?,
    val image: String?,
    @SerializedName(value = "button_img")
    val buttonImg: String?,
    @SerializedName(value = "start_time")
    val startTime: String?,
    @SerializedName(value = "is_exemption")
    val isExemption: Boolean?,
    @SerializedName(value = "user_type")
    val userType: String?,
    @SerializedName(value = "end_time")
    val endTime: String?,
    @SerializedName(value = "link_id")
    val linkId: String?,
    @SerializedName(value = "product_id")
    var productId: String = "0",
) {
    /**
     * As a body property, this field is left out of equals, hashCode, toString and copy. It stays
     * false until handleLocalIsLimitfree runs.
     */
    var localIsLimitfree: Boolean? = false

    fun handleLocalIsLimitfree() {
        // Both inputs are read-only fields, so calling this again gives the same result.
        localIsLimitfree = PurchaseManager.isFreeForUser(isLimitFree = this.isExemption, userType = this.userType)
    }
}
