/*
 * Adds a ResultPage to the DebugSystemManager singleton when registerDebugPage is called.
 */
package com.jalnoren.plugin.membercenter

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.ds.base.DebugSystemManager

object MemberCenterDebug {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * 注册调试界面
     */
    fun registerDebugPage() {
        // A supported patch skips registration; otherwise each call constructs a fresh ResultPage.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "do()", arrayOf<Class<*>>(), java.lang.Void.TYPE).isSupported) {
            return
        }
        DebugSystemManager.getInstance().addPage(ResultPage())
    }

}
