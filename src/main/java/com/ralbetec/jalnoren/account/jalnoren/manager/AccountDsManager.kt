/*
 * Shares account credentials (account id, sign type, sign) with other apps through DSUtil, and
 * reports the outcome to AnalysisManager. loadThirdProcessInfo fetches shared data only when
 * AccountRepository holds no user and the SpUtil flag is still true. saveThirdProcessInfo writes
 * the caller's credentials, keeps them in memory and clears that flag, so later loads are skipped.
 * cleanThirdProcessInfo drops the in-memory bean and overwrites the shared data. The getters read
 * that one bean, and AccountRepository falls back to them when its own user record lacks the
 * fields.
 */
package com.ralbetec.jalnoren.account.jalnoren.manager

import android.text.TextUtils
import com.ralbetec.android.information_sharing.DSUtil
import com.ralbetec.android.information_sharing.bean.InformationShareBean
import com.ralbetec.android.information_sharing.interfaces.IProcessCallBack
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository
import com.ralbetec.jalnoren.account.core.AccountConfig
import com.ralbetec.jalnoren.account.core.utils.SpUtil
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * Description:用户账户数据信息管理类
 */
object AccountDsManager {
    /**
     * These are event ids passed as the first argument of AnalysisManager.recordEvent. A fetch
     * reports the success or the failure id, and parse or save problems also report
     * DATA_PARSING_ERROR.
     */
    private const val ACCOUNT_EXCHANGE_SUCCESS = "D9770AA6C_0574_46EE_8A24_4BA17A35E28F"
    private const val ACCOUNT_EXCHANGE_FAILURE = "E1170A0B1_9536_49E2_A408_4473198E3390"
    /**
     * SpUtil key for a boolean that reads true until a save completes without an exception, and it
     * gates loadThirdProcessInfo.
     */
    private const val ENABLE_ACCOUNT_EACH_KEY = "ENABLE_ACCOUNT_EACH_KEY"
    private const val DATA_PARSING_ERROR = "X6333C959_2E4D_D71B_215F_57513013BD69"

    /**
     * Holds the return value of getThirdProcessInfo, the bean built by saveThirdProcessInfo, or
     * null after cleanThirdProcessInfo. While it is null, every getter returns an empty string.
     */
    private var informationShareBean: InformationShareBean? = null

    //允许账号互通
    fun loadThirdProcessInfo() {
        // Runs only when initAccountData restored no user, because the account fields must then
        // come from shared data.
        if (AccountRepository.userInfo == null) {
            //内存中存在 则不需要加载账号信息
            val canExcPackageName = SpUtil.getInstance()
                .getBoolean(ENABLE_ACCOUNT_EACH_KEY, true)
            if (canExcPackageName) {
                //如果账号已经互通 则不需要再重新获取
                informationShareBean = DSUtil.getDefault()
                    .getThirdProcessInfo(context, object : IProcessCallBack {
                        override fun fetchInfo(
                            fetchStatus: Boolean,
                            dataFromSdcard: Boolean,
                            packageName: String?,
                            info: String?,
                            srcInfo: String?,
                            errInfo: String?
                        ) {
                            if (fetchStatus) {
                                // Success is labelled by source: the public directory with an
                                // empty package, or another app with its package name.
                                if (dataFromSdcard) {
                                    AnalysisManager.recordEvent(
                                        ACCOUNT_EXCHANGE_SUCCESS,
                                        "公有目录",
                                        ""
                                    )
                                } else {
                                    AnalysisManager.recordEvent(
                                        ACCOUNT_EXCHANGE_SUCCESS,
                                        "其他App",
                                        packageName
                                    )
                                }
                            } else {
                                // Empty info means nothing was shared. If info is present but
                                // srcInfo is empty, the failure is reported as a parse error
                                // carrying info. Otherwise errInfo is appended to the failure
                                // label, and srcInfo with errInfo goes to the parse-error event.
                                if (TextUtils.isEmpty(info)) {
                                    AnalysisManager.recordEvent(
                                        ACCOUNT_EXCHANGE_FAILURE,
                                        "没有互通数据",
                                        ""
                                    )
                                } else {
                                    if (TextUtils.isEmpty(srcInfo)) {
                                        AnalysisManager.recordEvent(
                                            ACCOUNT_EXCHANGE_FAILURE,
                                            "数据解析异常",
                                            info
                                        )
                                        AnalysisManager.recordEvent(
                                            DATA_PARSING_ERROR,
                                            info,
                                            "数据解析异常"
                                        )
                                    } else {
                                        AnalysisManager.recordEvent(
                                            ACCOUNT_EXCHANGE_FAILURE,
                                            "获取数据失败_$errInfo",
                                            info
                                        )
                                        AnalysisManager.recordEvent(
                                            DATA_PARSING_ERROR,
                                            srcInfo,
                                            errInfo
                                        )
                                    }
                                }
                            }
                        }

                        override fun saveInfo(info: String?) {
                        }
                    })
            }
        }
    }

    //保存互通数据
    fun saveThirdProcessInfo(
        accountId: String,
        accountSignType: String,
        accountSign: String
    ) {
        // If saveProcessInfo throws, the bean is already assigned in memory but the flag stays
        // true. The event logs the account id and sign type, but not the sign.
        try {
            informationShareBean = InformationShareBean().apply {
                this.accountID = accountId
                this.signType = accountSignType
                this.sign = accountSign
            }
            DSUtil.getDefault().saveProcessInfo(context, informationShareBean, null)
            SpUtil.getInstance().putBoolean(ENABLE_ACCOUNT_EACH_KEY, false)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalysisManager.recordEvent(
                DATA_PARSING_ERROR,
                "accountId:$accountId accountSignType:$accountSignType",
                "互通数据保存异常"
            )
        }
    }

    //登出用户信息  (保存)
    fun cleanThirdProcessInfo() {
        try {
            informationShareBean = null
            // An empty string is written in place of a bean, overwriting the shared data; the
            // enable flag is left as it is.
            DSUtil.getDefault().saveProcessInfo(context, "", null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 获取 AccountId
     */
    fun getAccountId(): String {
        val bean = informationShareBean ?: return ""
        return bean.accountID
    }

    /**
     * 获取 AccountSignType
     */
    fun getAccountSignType(): String {
        val bean = informationShareBean ?: return ""
        return bean.signType
    }

    /**
     * 获取 AccountSign
     */
    fun getAccountSign(): String {
        val bean = informationShareBean ?: return ""
        return bean.sign
    }

    /**
     * Read from AccountConfig.app on each access.
     */
    private val context get() = AccountConfig.app
}
