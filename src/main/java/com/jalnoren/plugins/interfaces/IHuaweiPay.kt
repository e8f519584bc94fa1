/*
 * Declares Huawei renewal management and a switch for writing logs to a file.
 */
package com.jalnoren.plugins.interfaces

/**
 * @desc：华为支付组件接口
 */
interface IHuaweiPay {
    /**
     * 打开华为自动续费管理
     */
    fun showHuaweiPayManager()

    fun setLogInFile(isLogInFile: Boolean)
}
