package com.jalnoren.plugins.interfaces

import com.jalnoren.listeners.VerifyListener

/**
 * @desc：家长验证组件接口
 */
interface IVerify {
    /**
     * @param type 验证方式
     * @param code 场景编号
     * @param from 来源
     */
    fun showVerify(type: Int, code: Int, from: String?, listener: VerifyListener?)
}
