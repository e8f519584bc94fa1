/*
 * Shows the parent-center account management panel and sends each row tap to an account dialog
 * from AccountManager. onCreate sets the layout, then initViews labels the password row and
 * registers this fragment as the click handler for each row. onClick dispatches by comparing the
 * tapped view with each row. The page closes itself through listener.closeCourseIntroduce when the
 * close row is tapped, after a logout or a phone change, or on resume when no user is logged in.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.os.Bundle
import android.view.View
import com.jalnoren.app.App
import com.jalnoren.plugin.account.manager.LoginManager
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.stats.ParentCenterStats
import com.jalnoren.plugin.parentcenter.listener.FragmentListener
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugins.interfaces.IHuaweiPay
import com.jalnoren.plugins.pao.HuaweiPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.NotchScreenUtil
import com.jalnoren.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.ralbetec.jalnoren.account.base.AccountManager
import com.ralbetec.jalnoren.account.base.interfaces.IChangePhoneListener
import com.ralbetec.jalnoren.account.base.interfaces.ILogoutListener
import com.ralbetec.jalnoren.account.base.interfaces.ISetupPasswordListener
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Description：家长中心 账号管理界面
 */
class AccountManagerFragment : BaseFragment<BaseView, BasePresenter<BaseView>>(), View.OnClickListener {

    //UI监听器
    var listener: FragmentListener? = null

    /**
     * The label depends on whether the user has a password yet. It is refreshed when the setup
     * dialog is dismissed, so it switches once a password exists.
     */
    private fun initSetPwdName() {
        if (AccountManager.getUserData().isNotSetPassword()) {
            view?.findViewById<AutoTextView>(R.id.tv_set_pwd)!!.text = "设置登录密码"
        } else {
            view?.findViewById<AutoTextView>(R.id.tv_set_pwd)!!.text = "更改登录密码"
        }
    }

    /**
     * Opens the setup dialog for users without a password and the modify dialog otherwise, then
     * records the matching click stat after showing it.
     */
    private fun resetPasswordAndSetPassword() {
        if (AccountManager.getUserData().isNotSetPassword()) {
            AccountManager.getAccountUI().showSetupPasswordDialog(requireContext(), 0, object : ISetupPasswordListener() {
                override fun dismiss() {
                    initSetPwdName()
                }
            })
            ParentCenterStats.recordClick("设置密码")
        } else {
            AccountManager.getAccountUI().showModifyPasswordDialog(requireContext(), 0)
            ParentCenterStats.recordClick("修改密码")
        }
    }

    //关闭页面
    fun closePage() {
        // Does nothing when no listener is set, so the host must assign listener for any close
        // path to work.
        listener?.closeCourseIntroduce(this)
    }

    override fun initViews() {
        UIUtil.adapterNotchScreen4RL(view?.findViewById<View>(R.id.rel_close), 0f, 0f, NotchScreenUtil.getNotchUnitSize(App.get()), 0f)

        initSetPwdName()

        // The empty listener makes the root clickable, so taps on the panel's background are
        // consumed by it.
        view?.findViewById<AutoRelativeLayout>(R.id.layout)!!.setOnClickListener {
        }
        view?.findViewById<AutoRelativeLayout>(R.id.rel_close)!!.setOnClickListener(this)
        view?.findViewById<AutoTextView>(R.id.tv_logout)!!.setOnClickListener(this)
        view?.findViewById<AutoRelativeLayout>(R.id.rel_set_pwd)!!.setOnClickListener(this)
        view?.findViewById<AutoRelativeLayout>(R.id.rel_change_phone)!!.setOnClickListener(this)
        view?.findViewById<AutoRelativeLayout>(R.id.rel_auto_pay_manager)!!.setOnClickListener(this)

        // The auto-pay row is only made visible here, when the user is a member and
        // ApkUtil.isOnlyThirdPay holds; otherwise it keeps its layout visibility.
        if (AccountManager.getMemberData().isMembers() && ApkUtil.isOnlyThirdPay()) {
            view?.findViewById<AutoRelativeLayout>(R.id.rel_auto_pay_manager)!!.visibility = View.VISIBLE
        }
    }

    //点击回调
    override fun onClick(v: View?) {
        // Close is checked before the fast-click guard, so it works even on a quick second tap.
        if (v == view?.findViewById<View>(R.id.rel_close)) {
            closePage()
            return
        }

        //双击间隔判断
        if (ClickGuard.isFastClick()) {
            return
        }

        when (v) {
            // Logout does not depend on login state. Both dialog callbacks close the page, on
            // success or failure, only if the user is no longer logged in.
            view?.findViewById<View>(R.id.tv_logout) -> {
                AccountManager.getAccountUI().showLogoutDialog(requireContext(), 0, object : ILogoutListener {
                    override fun fail(msg: String) {
                        if (!AccountManager.getUserData().isLogin()) {
                            closePage()
                        }
                    }

                    override fun success() {
                        if (!AccountManager.getUserData().isLogin()) {
                            closePage()
                        }
                    }
                })
                ParentCenterStats.recordClick("退出登录")
            }
            else -> {
                // Every other row requires a logged-in user; otherwise a short toast says the
                // login has expired and nothing opens.
                if (!AccountManager.getUserData().isLogin()) {
                    ToastUtil.showToastShort("登录已失效")
                    return
                }
                when (v) {
                    view?.findViewById<View>(R.id.rel_set_pwd) -> {
                        resetPasswordAndSetPassword()
                    }
                    view?.findViewById<View>(R.id.rel_change_phone) -> {
                        // Only a successful phone change closes the page.
                        AccountManager.getAccountUI().showChangePhoneDialog(requireContext(), 0, object : IChangePhoneListener {
                            override fun success() {
                                closePage()
                            }
                        })
                        ParentCenterStats.recordClick("更改绑定手机号")
                    }
                    view?.findViewById<View>(R.id.rel_auto_pay_manager) -> {
                        // When no payment plugin is returned, the call is skipped and the tap does
                        // nothing.
                        val huaweiPayPlugin: IHuaweiPay? = HuaweiPao.getHuaweiPayPlugin()
                        huaweiPayPlugin?.showHuaweiPayManager()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_account_manager)
    }

    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // Checks LoginManager rather than AccountManager, and closes the page whenever it returns
        // to the foreground without a login.
        if (!LoginManager.isLogin()) {
            closePage()
        }
        //家长中心打点
        ParentCenterStats.onPageResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializationData()
    }
}
