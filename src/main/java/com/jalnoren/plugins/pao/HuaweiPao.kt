/*
 * Looks up the Huawei pay and account modules by name with no fallback and returns null when
 * either is absent. The account module stays untyped.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IHuaweiPay

/**
 * @desc：华为组件转发器, 组件不存在时为 null
 */
object HuaweiPao : BasePao() {

    @JvmStatic
    fun getHuaweiPayPlugin(): IHuaweiPay? {
        return BasePao.getPlugin(AppModuleName.HuaweiPay) as IHuaweiPay?
    }

    @JvmStatic
    fun getAccountPlugin(): Any? {
        return BasePao.getPlugin(AppModuleName.HuaweiAccount)
    }
}
