/*
 * Member-center module, registered under AppModuleName.MemberCenter, that returns itself as the
 * IMemberCenter implementation. At application start it registers a debug page, but only when
 * BBHelper reports a debug build. toMemberCenter opens MemberCenterActivity.
 */
package com.jalnoren.plugin.membercenter

import android.app.Activity
import android.content.Context
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugin.membercenter.ui.activity.MemberCenterActivity
import com.jalnoren.plugins.interfaces.IMemberCenter
import com.ralbetec.jalnoren.base.BBHelper

/**
 * 会员中心组件: 打开会员中心页, 调试包中注册调试页
 */
class PluginMemberCenter(context: Context) : AppModule<IMemberCenter>(context), IMemberCenter {

    override fun getModuleName(): String {
        return AppModuleName.MemberCenter
    }

    override fun getModuleImpl(): IMemberCenter {
        return this
    }

    override fun onApplicationCreate() {
        if (BBHelper.isDebugApp()) {
            MemberCenterDebug.registerDebugPage()
        }
    }

    override fun toMemberCenter(activity: Activity?, from: String?) {
        // A null activity turns the call into a silent no-op, because starting the page needs an
        // Activity.
        activity ?: return
        MemberCenterActivity.start(activity, from)
    }
}
