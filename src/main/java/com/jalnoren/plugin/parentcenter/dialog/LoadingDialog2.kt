/*
 * Shows the dialog_pc_loading layout in the PcDialog style and has no logic of its own; callers
 * control how long it stays open through show and dismiss.
 */
package com.jalnoren.plugin.parentcenter.dialog

import android.content.Context
import android.os.Bundle
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseDialog2

/**
 * 加载中弹窗
 */
class LoadingDialog2(context: Context) : BaseDialog2(context, R.style.PcDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pc_loading)
    }
}
