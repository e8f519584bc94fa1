/*
 * Delete confirmation dialog on BaseDialog2 that builds its message from the count and size
 * strings given at construction and routes its two buttons to optional callbacks. With no listener
 * set, either button simply closes the dialog.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseDialog2

/**
 * 删除确认弹窗: "确定删除选中的N项(大小)?"
 */
class ConfirmDialog(context: Context, private val countText: String, private val sizeText: String) :
    BaseDialog2(context, R.style.PcDialog) {

    private var confirmListener: ((View?) -> Unit)? = null
    private var cancelListener: ((View?) -> Unit)? = null

    fun setConfirmClickListener(listener: (View?) -> Unit) {
        confirmListener = listener
    }

    fun setCancelClickListener(listener: (View?) -> Unit) {
        cancelListener = listener
    }

    /**
     * Writes the same field as setConfirmClickListener, so whichever is called last wins.
     */
    fun setOnConfirmListener(listener: (View?) -> Unit) {
        confirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pc_confirm)
        // E.g. countText "3" and sizeText "12MB" give "确定删除选中的3项(12MB)吗?".
        findViewById<TextView>(R.id.tv_confirm_msg)!!.text = "确定删除选中的${countText}项($sizeText)吗?"
        findViewById<TextView>(R.id.tv_confirm_ok)!!.setOnClickListener {
            dismiss()
            confirmListener?.invoke(it)
        }
        findViewById<TextView>(R.id.tv_confirm_cancel)!!.setOnClickListener {
            // Cancel runs the callback first and then cancel(), which, unlike the dismiss() on the
            // ok path, also fires any OnCancelListener set on the dialog.
            cancelListener?.invoke(it)
            cancel()
        }
    }
}
