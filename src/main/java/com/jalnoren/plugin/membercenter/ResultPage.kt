/*
 * Debug page whose widgets are five result buttons, added in the listed order under the page title
 * given to BasePage.
 */
package com.jalnoren.plugin.membercenter

import com.ralbetec.jalnoren.ds.base.page.BasePage

/**
 * 调试页: 购买/恢复购买结果弹窗
 */
class ResultPage : BasePage("会员中心") {

    override fun initWidgets() {
        addWidget(PurchaseSuccessButton())
        addWidget(PurchaseFailButton())
        addWidget(RestoreSuccessButton())
        addWidget(RestoreFailButton())
        addWidget(AbandonPurchaseButton())
    }
}
