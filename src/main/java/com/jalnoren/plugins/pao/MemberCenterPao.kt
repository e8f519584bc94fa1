/*
 * Forwards the member-center navigation to the MemberCenter module. Without one the call does
 * nothing, so callers get no error when the screen cannot open.
 */
package com.jalnoren.plugins.pao

import android.app.Activity
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IMemberCenter

/**
 * @desc：会员中心转发器
 */
object MemberCenterPao : BaseModulePao<IMemberCenter>() {

    /**
     * 打开会员中心
     * @param from 入口来源
     */
    @JvmStatic
    fun toMemberCenter(activity: Activity?, from: String?) {
        module.toMemberCenter(activity, from)
    }

    override fun getModuleName(): String {
        return AppModuleName.MemberCenter
    }

    override fun createDefaultModule(): IMemberCenter {
        return object : IMemberCenter {
            override fun toMemberCenter(activity: Activity?, from: String?) {}
        }
    }
}
