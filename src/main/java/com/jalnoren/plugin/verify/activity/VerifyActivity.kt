/*
 * Shows one multiplication question and closes after a single answer. A match reports success, a
 * mismatch reports failure, and the close button, back key or destruction report a cancel, all
 * through PluginVerify.onVerifyResult with the request id from the starting intent. On a correct
 * answer in the mobile data case, it first opens the remind setting page and reports success when
 * that page returns.
 */
package com.jalnoren.plugin.verify.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.plugin.verify.PluginVerify
import com.jalnoren.plugin.verify.R
import java.util.Random

/**
 * 家长验证: 一道孩子答不出的乘法题, 答对为通过, 答错或关闭为失败
 */
class VerifyActivity : BaseAppActivity() {
    private var type = 0
    private var answer = 0
    /**
     * Set on the first report, so finishWithResult and onDestroy send at most one result;
     * onDestroy sends its cancel only if nothing was sent yet.
     */
    private var reported = false

    override fun initContentView(): View {
        return View.inflate(this, R.layout.verify_activity_check, null)
    }

    override fun initView() {
        type = intent.getIntExtra(EXTRA_TYPE, 0)
        val random = Random()
        // first is 3 to 9 and second is 12 to 19, so the answer lies between 36 and 171; for
        // example, 4 and 15 give 60.
        val first = random.nextInt(7) + 3
        val second = random.nextInt(8) + 12
        answer = first * second
        findViewById<TextView>(R.id.verifyQuestionTv).text = getString(R.string.verify_question, first, second)
    }

    override fun initListener() {
        findViewById<View>(R.id.verifyConfirmTv).setOnClickListener { checkAnswer() }
        findViewById<View>(R.id.verifyCloseTv).setOnClickListener { finishWithResult(false, true) }
    }

    private fun checkAnswer() {
        val input = findViewById<EditText>(R.id.verifyAnswerEt).text.toString().trim()
        // Plain string comparison after trimming: " 60 " passes for 60, while "060" or an empty
        // field fails and closes the page as a non-cancel failure.
        if (input != answer.toString()) {
            finishWithResult(false, false)
            return
        }
        if (PluginVerify.needFlowRemind(type)) {
            startActivityForResult(Intent(this, FlowRemindSettingActivity::class.java), REQUEST_FLOW_REMIND)
        } else {
            finishWithResult(true, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_FLOW_REMIND) {
            // Only result code 1 with data saves the choice, which defaults to true when the extra
            // is absent. Any other return, such as backing out, saves nothing yet still reports
            // success below.
            if (resultCode == 1 && data != null) {
                PluginVerify.saveFlowVerify(data.getBooleanExtra("IS_NEED_FLOW_VERIFY", true))
            }
            finishWithResult(true, false)
        }
    }

    private fun finishWithResult(success: Boolean, isCancel: Boolean) {
        if (!reported) {
            reported = true
            PluginVerify.onVerifyResult(intent.getIntExtra(EXTRA_REQUEST_ID, 0), success, isCancel)
        }
        finish()
    }

    override fun onBackPressed() {
        finishWithResult(false, true)
    }

    override fun onDestroy() {
        // 页面被系统关闭也算取消
        if (!reported) {
            reported = true
            PluginVerify.onVerifyResult(intent.getIntExtra(EXTRA_REQUEST_ID, 0), false, true)
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_TYPE = "verify_type"
        const val EXTRA_REQUEST_ID = "verify_request_id"
        private const val REQUEST_FLOW_REMIND = 1
    }
}
