/*
 * Widget button labelled "放弃购买" (abandon purchase) that, when clicked, opens a
 * PurchasesResultDialog on the current activity with code 2.
 */
package com.jalnoren.plugin.membercenter

import com.jalnoren.app.App
import com.jalnoren.plugin.payview.dialog.PurchasesResultDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton

class AbandonPurchaseButton : WidgetButton("放弃购买") {

    /**
     * A supported patch replaces the click; otherwise a new dialog is built and shown on every
     * click.
     */
    override fun onClick() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "onClick()", arrayOf<Class<*>>(), java.lang.Void.TYPE).isSupported) {
            return
        }
        PurchasesResultDialog(App.get().getCurAct(), 2).show()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
