/*
 * Immutable payment dialog data with two Java-callable factories: the route-table factory passes
 * every value through, while the purchasing factory leaves successTip null. For example,
 * createPurchasingData("Coins", "p1", "6", "sku1", 1) yields an in-app purchase with no success
 * tip.
 */
package com.jalnoren.managers.paymethod

/**
 * 支付弹框需要的数据
 *
 * @param productId 套餐/商品ID
 * @param sku 渠道商品ID
 * @param priceType 0 普通, 1 内购, 2 订阅
 */
class PayMethodData(
    val name: String?,
    val productId: String?,
    val price: String?,
    val successTip: String?,
    val sku: String?,
    val priceType: Int
) {
    companion object {
        /**
         * 游戏路由/按套餐购买会员
         */
        @JvmStatic
        fun createRouteTableData(
            name: String?, id: String?, price: String?, successTip: String?,
            sku: String?, priceType: Int
        ): PayMethodData {
            return PayMethodData(name, id, price, successTip, sku, priceType)
        }

        /**
         * 游戏内购
         */
        @JvmStatic
        fun createPurchasingData(
            name: String?, id: String?, price: String?, sku: String?, priceType: Int
        ): PayMethodData {
            return PayMethodData(name, id, price, null, sku, priceType)
        }
    }
}
