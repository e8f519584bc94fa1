/*
 * Parent gate that asks a random multiplication and reports the result to a ConfirmListener. The
 * ok button, the cancel button and any cancel event all go through finish, which dismisses the
 * dialog and picks confirm or cancel.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseDialog2
import com.jalnoren.plugin.parentcenter.listener.ConfirmListener
import java.util.Random

/**
 * 家长校验: 一道乘法题, 答对 confirm, 答错或关闭 cancel
 */
class ParentCheckDialog(context: Context, private val listener: ConfirmListener?) :
    BaseDialog2(context, R.style.PcDialog) {

    private var answer = 0
    /**
     * Set on the first finish call, so the listener hears at most one result.
     */
    private var reported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pc_parent_check)
        // Touching outside no longer closes the dialog; any cancel that does occur reaches
        // finish(false) through the listener below.
        setCanceledOnTouchOutside(false)
        val random = Random()
        // first is 3 to 9 and second is 12 to 19, so answers range from 36 to 171; e.g. 4 × 15
        // needs the input 60.
        val first = random.nextInt(7) + 3
        val second = random.nextInt(8) + 12
        answer = first * second
        findViewById<TextView>(R.id.tv_check_question)!!.text = "$first × $second = ?"
        findViewById<TextView>(R.id.tv_check_ok)!!.setOnClickListener {
            val input = findViewById<EditText>(R.id.et_check_answer)!!.text.toString().trim()
            // This is a string comparison after trim: " 60 " passes, but "060" fails.
            finish(input == answer.toString())
        }
        findViewById<TextView>(R.id.tv_check_cancel)!!.setOnClickListener { finish(false) }
        setOnCancelListener { finish(false) }
    }

    private fun finish(passed: Boolean) {
        if (reported) return
        reported = true
        dismiss()
        if (passed) listener?.confirm() else listener?.cancel()
    }
}
