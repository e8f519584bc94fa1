package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.listeners.VerifyListener
import com.jalnoren.plugins.interfaces.IVerify
import com.jalnoren.utils.PluginUtil

/**
 * @desc：家长验证转发器
 */
object VerifyPao : BaseModulePao<IVerify>() {

    /**
     * 验证组件是否存在
     */
    @JvmStatic
    fun pluginIsExist(): Boolean {
        return PluginUtil.getPlugin(getModuleName()) != null
    }

    /**
     * 显示家长验证
     * @param type 验证方式
     * @param code 场景编号
     * @param from 来源
     */
    @JvmStatic
    @JvmOverloads
    fun showVerify(type: Int, code: Int, from: String?, listener: VerifyListener? = null) {
        module.showVerify(type, code, from, listener)
    }

    override fun getModuleName(): String {
        return AppModuleName.Verify
    }

    override fun createDefaultModule(): IVerify {
        // Without the verify module the check is never passed.
        return object : IVerify {
            override fun showVerify(type: Int, code: Int, from: String?, listener: VerifyListener?) {
                listener?.verifyFailure(false)
            }
        }
    }
}
