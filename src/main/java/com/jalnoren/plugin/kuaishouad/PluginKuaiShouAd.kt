/*
 * Registers the KuaiShouAd plugin as an AppModule that names and describes itself with
 * AppModuleName.KuaiShouAd and returns itself as its implementation. getModuleName and desc each
 * let a PatchProxy patch supply the string first.
 */
package com.jalnoren.plugin.kuaishouad

import android.content.Context
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * 描述：快手
 */
class PluginKuaiShouAd(context: Context) : AppModule<Any>(context) {

    override fun getModuleName(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "getModuleName()", arrayOf<Class<*>>(), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        return AppModuleName.KuaiShouAd
    }

    override fun desc(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "desc()", arrayOf<Class<*>>(), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        return AppModuleName.KuaiShouAd
    }

    /**
     * No separate implementation object: the module is its own implementation.
     */
    override fun getModuleImpl(): Any {
        return this
    }

    /**
     * Patch hook consulted by the two guarded methods.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
