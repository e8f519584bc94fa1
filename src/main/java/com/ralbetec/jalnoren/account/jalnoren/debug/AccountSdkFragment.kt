/*
 * Builds a debug screen of buttons that each trigger one account SDK operation and report the
 * outcome through addLog, which comes from BaseSdkFragment. init hands off to initFun, which
 * registers every button. Clicks go to one of three places: the AccountManager login builder, the
 * JalnorenAccountManager user-data and dialog calls, or the DSUtil information-sharing lookup.
 * Every login button attaches the single loginListener field, so all login flows write their
 * lifecycle events into the same log.
 */
package com.ralbetec.jalnoren.account.jalnoren.debug

import android.app.Activity
import android.view.View
import com.google.gson.Gson
import com.ralbetec.android.information_sharing.DSUtil
import com.ralbetec.android.information_sharing.bean.InformationShareBean
import com.ralbetec.android.information_sharing.interfaces.IProcessCallBack
import com.ralbetec.android.information_sharing.util.GsonUtils
import com.ralbetec.jalnoren.account.jalnoren.login.member.MemberChangePhoneBindDialog
import com.ralbetec.jalnoren.account.core.debug.BaseSdkFragment
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILoginListener
import com.ralbetec.jalnoren.baseservice.impl.AccountManager

class AccountSdkFragment : BaseSdkFragment() {

    /**
     * Shared by each login button below. Each callback only appends a fixed log line, so the log
     * shows the callbacks in whatever order the running login flow calls them.
     */
    var loginListener: ILoginListener = object : ILoginListener {
        override fun onEnd() {
            addLog("登陆流程结束")
        }

        override fun cancel() {
            addLog("登陆取消")
        }

        override fun onStart() {
            addLog("登陆流程开始")
        }

        override fun success() {
            addLog("登陆成功")
        }
    }

    /**
     * BaseSdkFragment calls this hook, and it only forwards to initFun, so the buttons are
     * registered each time the base class invokes init.
     */
    override fun init() {
        initFun()
    }

    /**
     * The handlers registered here run only when clicked, so every read of context or activity
     * happens at click time, not during setup.
     */
    private fun initFun() {
        addButton("初始化用户数据", View.OnClickListener {
            JalnorenAccountManager.get().initUserData()
        })

        // Login styles: 1 horizontal, 2 portrait, 3 world subscription, 4 world activity, 5 member center
        addButton("登陆横屏", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // login() returns a builder. setStyle picks the flow using the numbering in the
                // comment above, setListener attaches the shared listener, and start launches it
                // with the host activity. Casting to a nullable Activity means a detached fragment
                // passes null instead of failing the cast.
                AccountManager.get().login()
                    .setStyle(1)
                    .setListener(loginListener)
                    .start(activity as Activity?)
            }
        })
        addButton("登陆竖屏", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                AccountManager.get().login()
                    .setStyle(2)
                    .setListener(loginListener)
                    .start(activity as Activity?)
            }
        })
        addButton("登陆会员中心", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                AccountManager.get().login()
                    .setStyle(5)
                    .setListener(loginListener)
                    .start(activity as Activity?)
            }
        })
        addButton("世界订阅登陆", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                AccountManager.get().login()
                    .setStyle(3)
                    .setListener(loginListener)
                    .start(activity as Activity?)
            }
        })
        addButton("世界活动登陆", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                AccountManager.get().login()
                    .setStyle(4)
                    .setListener(loginListener)
                    .start(activity as Activity?)
            }
        })
        addButton("会员中心修改密码", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The dialog getters here and in the next buttons are handed context!!, so a click
                // while the fragment is detached throws a NullPointerException before the getter
                // runs.
                JalnorenAccountManager.get().getMemberModifyPasswordDialog(context!!)
            }

        })
        addButton("会员中心设置密码", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                JalnorenAccountManager.get().getMemberSetupPasswordDialog(context!!)
            }

        })
        addButton("退出登陆", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                JalnorenAccountManager.get().getLogoutDialog(context!!)
            }

        })
        addButton("修改密码", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                JalnorenAccountManager.get().getModifyPasswordDialog(context!!)
            }

        })
        addButton("设置密码", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                JalnorenAccountManager.get().getSetupPasswordDialog(context!!)
            }

        })
        addButton("会员中心更改手机号", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                JalnorenAccountManager.get().getMemberChangePhoneDialog(context!!)
            }

        })
        addButton("会员中心绑定手机号", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Unlike the other dialog buttons, this one builds the bind dialog directly with a
                // fixed string argument and shows it itself, bypassing JalnorenAccountManager.
                MemberChangePhoneBindDialog(context!!, "dsad").show()
            }

        })
        addButton("获取用户数据", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A null result is reported as not logged in. Otherwise a fresh Gson serializes
                // the whole user object, so every field appears in one log line.
                var userInfo = JalnorenAccountManager.get().getUserInfo()
                if (userInfo == null) {
                    addLog("帐号未登陆")
                } else {
                    addLog("帐号数据:${Gson().toJson(userInfo)}")
                }
            }
        })
        addButton("自动登陆&更新数据", View.OnClickListener {
            // No listener or log call is attached here, so this button adds nothing to the log.
            JalnorenAccountManager.get().autoLogin()
        })
        addButton("小程序登录", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Uses the same style 1 and the same listener as the horizontal login button, so
                // both buttons start identical flows.
                AccountManager.get().login()
                    .setStyle(1)
                    .setListener(loginListener)
                    .start(activity as Activity?)
            }
        })
        addButton("获取互通数据", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The returned bean is read right after this call, so it must be available
                // synchronously. The callback only affects the log.
                val information =
                    DSUtil.getDefault().getThirdProcessInfo(
                        BBHelper.getAppContext(),
                        object : IProcessCallBack {
                            override fun fetchInfo(
                                fetchStatus: Boolean,
                                dataFromSdcard: Boolean,
                                packageName: String?,
                                info: String?,
                                srcInfo: String?,
                                errInfo: String?
                            ) {
                                // This line is written unconditionally on every fetchInfo call,
                                // whatever fetchStatus is, and it dumps all six callback
                                // parameters.
                                addLog("互通数据解析异常 fetchStatus:${fetchStatus} dataFromSdcard:${dataFromSdcard} packageName:${packageName} info:${info} srcInfo:${srcInfo} errInfo:${errInfo}")
                            }

                            // Left empty, so saveInfo calls from the lookup are ignored.
                            override fun saveInfo(info: String?) {
                            }

                        })
                // A null bean is logged as empty data. Otherwise only accountID, signType and sign
                // are printed.
                if (information == null) {
                    addLog("互通数据为空")
                } else {
                    addLog(
                        "accountID:${information.accountID} accountSignType:${information.signType} accountSign:${information.sign}"
                    )
                }
            }

        })
        addButton("显示加载进度条", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The dialog is shown without keeping a reference, so nothing in this fragment
                // dismisses it.
                LoadingDialog(context!!).show()
            }
        })
        addButton("调试gson解析", object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val fromJson = GsonUtils.fromJson<InformationShareBean?>(
                    "{\"AccountID\":null,\"sign\":null,\"signType\":null}",
                    InformationShareBean::class.java
                )
                addLog("")
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
