/*
 * A singleton registration for the account core that gives the BBModule base the shared
 * JalnorenCoreImpl instance, a display name, a version name and code, and the names of the modules
 * it depends on. desc returns null and release does nothing.
 */
package com.ralbetec.jalnoren.account.jalnoren

import com.meituan.robust.ChangeQuickRedirect
import com.ralbetec.jalnoren.account.base.base.BaseJalnorenAccountCore
import com.ralbetec.jalnoren.base.BBModule

/**
 * @des 账号中心核心插件
 */
object JalnorenCoreModule : BBModule<BaseJalnorenAccountCore>() {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * The module hands out the shared JalnorenCoreImpl object rather than building a new one.
     */
    override fun getModuleImpl(): BaseJalnorenAccountCore {
        return JalnorenCoreImpl
    }

    override fun getModuleName(): String? {
        return "小星星账号核心插件"
    }

    override fun desc(): String? {
        return null
    }

    override fun getVersionName(): String? {
        return "3.3.3"
    }

    override fun getVersionCode(): Int {
        return 303003
    }

    override fun listDependencies(): Array<String?> {
        return arrayOf(
            "SDK_AnalysisManager"
        )
    }

    override fun release() {

    }

}
