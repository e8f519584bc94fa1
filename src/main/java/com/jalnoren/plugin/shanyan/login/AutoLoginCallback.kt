/*
 * Open callback for one-click login. The default methods only log the success or the failure
 * message; subclasses override them to act on the result.
 */
package com.jalnoren.plugin.shanyan.login

import com.ralbetec.jalnoren.base.proxy.LogUtil

/**
 * 一键登录结果
 */
open class AutoLoginCallback {

    open fun onSuccess() {
        LogUtil.i(TAG, "一键登录成功")
    }

    open fun onFail(msg: String?) {
        LogUtil.e(TAG, "一键登录失败: $msg")
    }

    companion object {
        private const val TAG = "ShanyanAutoLogin"
    }
}
