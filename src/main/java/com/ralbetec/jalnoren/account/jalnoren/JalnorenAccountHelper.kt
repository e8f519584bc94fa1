/*
 * Entry points for the account module. init stores the SD card write setting, registers
 * JalnorenCoreModule as "jalnorenAccount", then runs JalnorenAccountManager.init. The other
 * methods pass on the listener or open an agreement page as a title view and log an analytics view
 * only when it opens.
 */
package com.ralbetec.jalnoren.account.jalnoren

import android.app.Activity
import com.ralbetec.jalnoren.account.jalnoren.interfaces.IAccountListener
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager
import com.ralbetec.jalnoren.analysis.core.AnalysisManagerImpl
import com.ralbetec.jalnoren.base.ModuleManager
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager

object JalnorenAccountHelper {
    /**
     * 帐号模块初始化
     */
    fun init(writeSDCard: Boolean = false) {
        // The flag is set and the module registered before the manager is initialised.
        JalnorenAccountConfig.setWriteSDCard(writeSDCard)
        ModuleManager.addModule("jalnorenAccount", JalnorenCoreModule)
        JalnorenAccountManager.init()
    }

    /**
     * 更新SD卡写入设置
     */
    fun updateWriteSdCard(writeSDCard: Boolean) {
        // Changes only the config flag; the module is not registered again.
        JalnorenAccountConfig.setWriteSDCard(writeSDCard)
    }

    /**
     * 设置帐号回调
     * @param accountLintener 回调接口
     */
    fun setAccountLintener(accountLintener: IAccountListener) {
        JalnorenAccountCallback.setAccountListener(accountLintener)
    }

    /**
     * 跳转到用户协议
     */
    fun toUserAgreementTitle(activity: Activity): Boolean {
        // Agreement 2 is the user agreement. The view event is logged only when show returns true;
        // otherwise false is returned without logging.
        return if (AgreementManager.get().showAgreement(2).asTitleView().show(activity)) {
            AnalysisManagerImpl.getInstance().aiolos()
                .viewActivating("用户协议")
            return true
        } else {
            false
        }
    }

    /**
     * 跳转到隐私政策
     */
    fun toPrivacyAgreementTitle(activity: Activity): Boolean {
        // Agreement 1 is the privacy policy and follows the same rule: log and return true only if
        // the page opened.
        return if (AgreementManager.get().showAgreement(1).asTitleView().show(activity)) {
            AnalysisManagerImpl.getInstance().aiolos()
                .viewActivating("隐私政策页面")
            return true
        } else {
            false
        }
    }
}
