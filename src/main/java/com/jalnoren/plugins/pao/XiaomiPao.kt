package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName

/**
 * @desc：小米组件转发器, 组件不存在时为 null
 */
object XiaomiPao : BasePao() {

    /**
     * Returns the AppModuleName.XiaomiUnion plugin from BasePao.getPlugin as Any?, so callers must
     * cast it.
     */
    @JvmStatic
    fun getUnionPlugin(): Any? {
        return BasePao.getPlugin(AppModuleName.XiaomiUnion)
    }
}
