/*
 * Shows one third-party account row in the parent center and runs binding and unbinding for it.
 * refreshThirdAccountState picks the platform from whichever account plugin is present, Huawei
 * first, then Xiaomi, and hides the row otherwise. updateAccountItem then sets the icon, button
 * text and click handler from the stored bind flag. A click leads to bindAccount directly, or to a
 * queued confirmation whose confirm button calls unbindAccount. The two dialog fields are shared
 * by these flows, and no callback updates the row, so refreshThirdAccountState must run again
 * before the row shows the new bind state.
 */
package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.dialog.ConfirmDialog2
import com.jalnoren.plugin.parentcenter.dialog.LoadingDialog2
import com.jalnoren.plugin.parentcenter.dialogutil.DialogQueue
import com.jalnoren.plugins.pao.HuaweiPao
import com.jalnoren.plugins.pao.XiaomiPao
import com.jalnoren.utils.ToastUtil
import com.ralbetec.jalnoren.account.base.AccountManager

class MyAccountThirdAccountView : FrameLayout {

    /**
     * Created on the first bind or unbind with the activity current at that moment, then reused
     * for every later request.
     */
    private var loadingDialog: LoadingDialog2? = null
    /**
     * Holds whichever confirmation or result dialog is current; each path that makes a new one
     * dismisses the stored one first, so only the latest is tracked.
     */
    private var confirmDialog: ConfirmDialog2? = null

    /** 是否已上报过第三方帐号入口展示 */
    private var tagShown: Boolean = false

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attributeSet,
        defStyle
    ) {
        View.inflate(context, R.layout.view_my_account_third_account, this)
    }

    /**
     * A logged-out user never sees the row; when logged in, the plugin checks decide which
     * platform the row stands for and which bind flag it reads.
     */
    fun refreshThirdAccountState() {
        val isLogin = AccountManager.getUserData().isLogin
        if (!isLogin) {
            findViewById<com.superdo.magina.autolayout.widget.AutoLinearLayout>(R.id.ll_third_account).visibility =
                View.GONE
            return
        }
        if (HuaweiPao.getAccountPlugin() != null) {
            findViewById<com.superdo.magina.autolayout.widget.AutoLinearLayout>(R.id.ll_third_account).visibility =
                View.VISIBLE
            updateAccountItem(
                R.mipmap.pc_icon_huawei,
                "华为",
                AccountManager.getAccountData().thirdAccountData.isBindHuaweiAccount
            )
        } else if (XiaomiPao.getUnionPlugin() != null) {
            findViewById<com.superdo.magina.autolayout.widget.AutoLinearLayout>(R.id.ll_third_account).visibility =
                View.VISIBLE
            updateAccountItem(
                R.mipmap.pc_icon_xiaomi,
                "小米",
                AccountManager.getAccountData().thirdAccountData.isBindXiaomiAccount
            )
        } else {
            // 没有可用的第三方帐号插件时隐藏入口
            tagShown = false
            findViewById<com.superdo.magina.autolayout.widget.AutoLinearLayout>(R.id.ll_third_account).visibility =
                View.GONE
        }
    }

    private fun updateAccountItem(iconRes: Int, tag: String, isBind: Boolean?) {
        // tagShown keeps the show report to once while a plugin row stays available; only the
        // no-plugin branch of refreshThirdAccountState clears it, so logging out and back in does
        // not report again.
        if (!tagShown) {
            tagShown = true
            com.jalnoren.plugin.parentcenter.stats.ParentCenterStats.reportAccountShow(tag)
        }
        findViewById<ImageView>(R.id.iv_pay_icon).setImageResource(iconRes)
        // isBind is nullable: only an explicit true shows the unbind button, while false and null
        // both show the bind button.
        if (isBind == true) {
            showUnbindButton(tag)
        } else {
            showBindButton(tag)
        }
    }

    private fun showBindButton(tag: String) {
        findViewById<com.superdo.magina.autolayout.widget.AutoTextView>(R.id.tv_third_account).text =
            "绑定"
        // setOnClickListener replaces the earlier listener on the row, so after each refresh a
        // click follows the current bind state.
        findViewById<com.superdo.magina.autolayout.widget.AutoLinearLayout>(R.id.ll_third_account).setOnClickListener {
            bindAccount(tag)
        }
    }

    private fun showUnbindButton(tag: String) {
        findViewById<com.superdo.magina.autolayout.widget.AutoTextView>(R.id.tv_third_account).text =
            "取消绑定"
        findViewById<com.superdo.magina.autolayout.widget.AutoLinearLayout>(R.id.ll_third_account).setOnClickListener {
            onUnbindClick(tag)
        }
    }

    private fun bindAccount(tag: String) {
        // 防止快速重复点击
        if (com.jalnoren.plugin.parentcenter.util.ClickGuard.isFastClick()) return
        if (loadingDialog == null) loadingDialog = LoadingDialog2(App.get().curAct)
        loadingDialog?.show()
        // On success it reports, closes the loading dialog and replaces any current dialog with a
        // result dialog; on failure it reports and closes the loading dialog, and a toast appears
        // only when the error message is not empty.
        AccountManager.getBusiness().thirdAccountBusiness.bindThirdAccount(
            App.get().curAct,
            {
                com.jalnoren.plugin.parentcenter.stats.ParentCenterStats.reportBind(tag, true)
                loadingDialog?.dismiss()
                confirmDialog?.dismiss()
                confirmDialog = ConfirmDialog2(
                    App.get().curAct,
                    "绑定${tag}帐号成功",
                    true,
                    "好的",
                    { dismissOnClick(it) }
                )
                confirmDialog?.show()
            },
            { errorMsg ->
                com.jalnoren.plugin.parentcenter.stats.ParentCenterStats.reportBind(tag, false)
                loadingDialog?.dismiss()
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showToastShort(errorMsg)
                }
            }
        )
    }

    private fun onUnbindClick(tag: String) {
        // 防止快速重复点击
        if (com.jalnoren.plugin.parentcenter.util.ClickGuard.isFastClick()) return
        // Closes an earlier dialog before the new confirmation takes its place in confirmDialog.
        confirmDialog?.dismiss()
        val msg = "确认要解除${tag}帐号绑定吗？"
        val dialog = ConfirmDialog2(
            App.get().curAct,
            msg,
            false,
            "确认",
            { unbindAccount(tag, it) },
            "取消",
            { dismissConfirmDialog(it) }
        )
        confirmDialog = dialog
        // The confirmation goes through DialogQueue instead of being shown here; confirming runs
        // unbindAccount, and cancelling only dismisses it.
        DialogQueue.instance.enqueue(dialog, null)
    }

    private fun dismissConfirmDialog(v: View?) {
        confirmDialog?.dismiss()
    }

    /**
     * Runs from the confirm button while the confirmation is still stored in confirmDialog. On
     * success it dismisses that dialog and stores a result dialog in its place. On failure it
     * dismisses the confirmation before any toast is shown.
     */
    private fun unbindAccount(tag: String, v: View?) {
        if (loadingDialog == null) loadingDialog = LoadingDialog2(App.get().curAct)
        AccountManager.getBusiness().thirdAccountBusiness.unBindThirdAccount(
            App.get().curAct,
            {
                com.jalnoren.plugin.parentcenter.stats.ParentCenterStats.reportUnbind(tag, true)
                loadingDialog?.dismiss()
                confirmDialog?.dismiss()
                confirmDialog = ConfirmDialog2(
                    App.get().curAct,
                    "解绑${tag}帐号成功",
                    true,
                    "好的",
                    { dismissOnClick(it) }
                )
                confirmDialog?.show()
            },
            { errorMsg ->
                com.jalnoren.plugin.parentcenter.stats.ParentCenterStats.reportUnbind(tag, false)
                loadingDialog?.dismiss()
                confirmDialog?.dismiss()
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showToastShort(errorMsg)
                }
            }
        )
    }

    /**
     * Result dialogs close through this; it dismisses whatever confirmDialog holds when the button
     * is clicked.
     */
    private fun dismissOnClick(v: View?) {
        confirmDialog?.dismiss()
    }
}
