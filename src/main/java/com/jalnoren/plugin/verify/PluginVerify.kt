/*
 * Parent verification module. showVerify starts VerifyActivity with a type and a fresh request id,
 * and keeps the caller's listener as the one pending listener in companion state that every
 * instance shares. VerifyActivity reports back through onVerifyResult, which answers only the
 * current request. For the mobile data type a stored string decides: empty means the parent has
 * not chosen yet, "true" keeps verifying, and "false" lets showVerify pass at once.
 */
package com.jalnoren.plugin.verify

import android.content.Context
import android.content.Intent
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.listeners.VerifyListener
import com.jalnoren.plugin.verify.activity.VerifyActivity
import com.jalnoren.plugins.interfaces.IVerify
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.UIUtil

/**
 * 家长验证组件: 打开验证页, 结果交给调用方的 VerifyListener
 */
class PluginVerify(context: Context) : AppModule<IVerify>(context), IVerify {

    override fun getModuleName(): String {
        return AppModuleName.Verify
    }

    override fun getModuleImpl(): IVerify {
        return this
    }

    override fun showVerify(type: Int, code: Int, from: String?, listener: VerifyListener?) {
        BBLogUtil.d(TAG, "showVerify type:$type code:$code from:$from")
        // 移动数据下家长选择了仅首次验证
        if (type == TYPE_FLOW && NetUtil.isUseTraffic() && !isNeedFlowVerify()) {
            listener?.verifySuccessful()
            return
        }
        // 新的验证替换未完成的验证, 旧的调用方收到取消
        val previous = pendingListener
        pendingListener = listener
        // Example: a second call while page 1 is open makes requestId 2. The caller of page 1 gets
        // verifyFailure(true) on the next line, and when page 1 later reports id 1, onVerifyResult
        // ignores it.
        requestId++
        previous?.verifyFailure(true)
        val intent = Intent(App.get(), VerifyActivity::class.java)
        intent.putExtra(VerifyActivity.EXTRA_TYPE, type)
        intent.putExtra(VerifyActivity.EXTRA_REQUEST_ID, requestId)
        UIUtil.startActivityForResult(intent)
    }

    companion object {
        private const val TAG = "PluginVerify"

        /**
         * 移动数据下的验证
         */
        const val TYPE_FLOW = 6
        private const val FLOW_VERIFY_KEY = "IS_NEED_FLOW_VERIFY"

        private var pendingListener: VerifyListener? = null
        private var requestId = 0

        /**
         * 验证页结束时回调等待中的调用方; 已被替换的验证页不再回调
         */
        @JvmStatic
        fun onVerifyResult(id: Int, success: Boolean, isCancel: Boolean) {
            // A stale id returns before pendingListener is touched, so a replaced page can neither
            // clear nor answer the newer caller.
            if (id != requestId) return
            val listener = pendingListener
            // Cleared before the callback runs, so a listener that starts a new verification from
            // inside its callback becomes the new pending one.
            pendingListener = null
            BBLogUtil.d(TAG, "verify result success:$success cancel:$isCancel")
            if (success) listener?.verifySuccessful() else listener?.verifyFailure(isCancel)
        }

        /**
         * 移动数据下首次验证通过后, 家长尚未选择提醒方式
         */
        @JvmStatic
        fun needFlowRemind(type: Int): Boolean {
            return type == TYPE_FLOW && NetUtil.isUseTraffic() && SpUtil.getString(FLOW_VERIFY_KEY, "").isEmpty()
        }

        @JvmStatic
        fun saveFlowVerify(isNeedFlowVerify: Boolean) {
            SpUtil.putString(FLOW_VERIFY_KEY, isNeedFlowVerify.toString())
        }

        private fun isNeedFlowVerify(): Boolean {
            // True both for an empty value and for "true"; only a stored "false" skips
            // verification.
            return SpUtil.getString(FLOW_VERIFY_KEY, "") != false.toString()
        }
    }
}
