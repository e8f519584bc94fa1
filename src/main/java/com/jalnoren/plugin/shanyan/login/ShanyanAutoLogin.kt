/*
 * Builds a "闪验登录" page in the debug system that holds six buttons. Each button starts an automatic
 * login with a fixed type code from 1 to 6. start registers the page, and PluginShanYan calls it
 * from initSDK. A click goes through loginWithType, which hands the current activity, the type and
 * a new AutoLoginCallback to ShanyanLoginImpl.autoLogin.
 */
package com.jalnoren.plugin.shanyan.login

import com.jalnoren.app.App
import com.ralbetec.jalnoren.account.shanyan.ShanyanLoginImpl
import com.ralbetec.jalnoren.ds.base.DebugSystemManager
import com.ralbetec.jalnoren.ds.base.page.BasePage
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton

/**
 * Description：闪验登录测试工具
 */
object ShanyanAutoLogin {

    /**
     * initWidgets adds the buttons in type order, so the page lists them as types 1 to 6: PC, PAY
     * and activity, each as a login and bind pair.
     */
    private class LoginOptions : BasePage("闪验登录") {

        override fun initWidgets() {
            addWidget(PcLoginButton())
            addWidget(PcBindButton())
            addWidget(PayLoginButton())
            addWidget(PayBindButton())
            addWidget(ActivityLoginButton())
            addWidget(ActivityBindButton())
        }

        private class PcLoginButton : WidgetButton("PC登录") {
            override fun onClick() {
                // Each button's type code is tied to its label: odd codes log in and even codes
                // bind, for PC (1, 2), PAY (3, 4) and activity (5, 6).
                ShanyanAutoLogin.loginWithType(1)
            }
        }

        private class PcBindButton : WidgetButton("PC绑定") {
            override fun onClick() {
                ShanyanAutoLogin.loginWithType(2)
            }
        }

        private class PayLoginButton : WidgetButton("PAY登录") {
            override fun onClick() {
                ShanyanAutoLogin.loginWithType(3)
            }
        }

        private class PayBindButton : WidgetButton("PAY绑定") {
            override fun onClick() {
                ShanyanAutoLogin.loginWithType(4)
            }
        }

        private class ActivityLoginButton : WidgetButton("活动登录") {
            override fun onClick() {
                ShanyanAutoLogin.loginWithType(5)
            }
        }

        private class ActivityBindButton : WidgetButton("活动绑定") {
            override fun onClick() {
                ShanyanAutoLogin.loginWithType(6)
            }
        }
    }

    /**
     * Registers LoginOptions, the page of the six login buttons, with the debug system.
     */
    fun start() {
        DebugSystemManager.getInstance().addPage(LoginOptions())
    }

    /**
     * The activity is read from App when the button is clicked, not when the page is built, so the
     * login runs against whatever screen is current at that moment.
     */
    private fun loginWithType(type: Int) {
        ShanyanLoginImpl.autoLogin(App.get().getCurAct(), type, AutoLoginCallback())
    }
}
