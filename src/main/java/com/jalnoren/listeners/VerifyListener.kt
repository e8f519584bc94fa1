package com.jalnoren.listeners

/**
 * 家长验证结果
 */
interface VerifyListener {
    fun verifySuccessful()

    /**
     * @param isCancel 是否为用户取消
     */
    fun verifyFailure(isCancel: Boolean)
}
