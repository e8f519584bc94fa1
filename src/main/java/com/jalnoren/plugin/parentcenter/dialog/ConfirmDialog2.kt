/*
 * Reuses the dialog_pc_confirm layout with a caller-supplied message, labels and callbacks.
 * @JvmOverloads also gives Java callers a constructor without cancelText and onCancel.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseDialog2

/**
 * 通用确认弹窗, single 为 true 时只有一个按钮; 按钮点击后由回调自行关闭弹窗
 */
class ConfirmDialog2 @JvmOverloads constructor(
    context: Context,
    private val msg: String,
    private val single: Boolean,
    private val okText: String,
    private val onOk: (View?) -> Unit,
    private val cancelText: String = "",
    private val onCancel: ((View?) -> Unit)? = null
) : BaseDialog2(context, R.style.PcDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pc_confirm)
        findViewById<TextView>(R.id.tv_confirm_msg)!!.text = msg
        findViewById<TextView>(R.id.tv_confirm_ok)!!.apply {
            text = okText
            setOnClickListener { onOk(it) }
        }
        findViewById<TextView>(R.id.tv_confirm_cancel)!!.apply {
            // GONE removes the cancel button from the layout, so only ok is shown; its text and
            // listener are still set.
            visibility = if (single) View.GONE else View.VISIBLE
            text = cancelText
            // With onCancel null, tapping cancel does nothing and the dialog stays open.
            setOnClickListener { onCancel?.invoke(it) }
        }
    }
}
