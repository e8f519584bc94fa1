package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.ILog
import com.ralbetec.jalnoren.base.proxy.LogUtil

/**
 * @desc：日志转发器
 */
object LogPao : BaseModulePao<ILog>() {

    @JvmStatic
    fun addAdLog(msg: String?) {
        module.addAdLog(msg)
    }

    override fun getModuleName(): String {
        return AppModuleName.Log
    }

    override fun createDefaultModule(): ILog {
        // Without the log module the line only goes to the console log.
        return object : ILog {
            override fun addAdLog(msg: String?) {
                LogUtil.i("AdLog", msg)
            }
        }
    }
}
