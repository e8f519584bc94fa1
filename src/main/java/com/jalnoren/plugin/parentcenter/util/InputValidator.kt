/*
 * Checks phone, verification code and password text and configures EditText fields to match. Each
 * validate method checks emptiness first, then length, and on the first failed rule shows a toast
 * and returns false. The setup methods cap input at the same maximum lengths the validators
 * enforce, so phone and code fields set up here can only fail validation by being empty or too
 * short.
 */
package com.jalnoren.plugin.parentcenter.util

import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import com.jalnoren.utils.ToastUtil

/**
 * 输入校验工具
 */
object InputValidator {
    fun validatePassword(password: CharSequence): Boolean {
        return when {
            TextUtils.isEmpty(password) -> {
                ToastUtil.toastShort("密码不能为空")
                false
            }

            // Both bounds are inclusive, so 8 and 16 characters pass and "1234567" (7) fails. Only
            // length is checked here; character rules come from the filters in setupPasswordInput.
            password.length < 8 || password.length > 16 -> {
                ToastUtil.toastShort("请输入8-16位数字或字母的密码")
                false
            }

            else -> true
        }
    }

    fun validateCode(code: CharSequence): Boolean {
        when {
            TextUtils.isEmpty(code) -> {
                ToastUtil.toastShort("验证码不能为空")
                return false
            }

            // The code must be exactly 6 characters, matching the LengthFilter(6) in
            // setupCodeInput.
            code.length != 6 -> {
                ToastUtil.toastShort("请输入正确的验证码")
                return false
            }
            else -> return true
        }
    }

    fun validatePhone(phone: CharSequence): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.toastShort("手机号不能为空")
            return false
        }
        if (phone.length != 11) {
            ToastUtil.toastShort("请输入正确的手机号")
            return false
        }
        return true
    }

    /**
     * The 16-character LengthFilter matches the upper bound in validatePassword.
     */
    fun setupPasswordInput(et: EditText) {
        et.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        et.filters =
            arrayOf<InputFilter>(
                InputFilters.passwordCharFilter(),
                InputFilters.spaceFilter(),
                InputFilter.LengthFilter(16)      // 限制长度
            )
    }

    fun setupCodeInput(et: EditText) {
        et.filters =
            arrayOf<InputFilter>(
                InputFilter.LengthFilter(6) // 最大输入6个字符
            )
        et.inputType = InputType.TYPE_CLASS_NUMBER
    }

    fun setupPhoneInput(et: EditText) {
        et.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(11) // 最大输入11位
        )
        et.inputType = InputType.TYPE_CLASS_NUMBER
    }
}
