/*
 * Registers the Gdt SDK plugin as an AppModule that reports its module name, description and SDK
 * versions and returns itself as its implementation. Every override except getModuleImpl first
 * asks PatchProxy whether a patch supplies the result, and returns that result when supported.
 */
package com.jalnoren.plugin.gdtsdk

import android.content.Context
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * 描述：广点通 SDK
 */
class PluginGdtSdk(context: Context) : AppModule<Any>(context) {

    /**
     * Name and description are both AppModuleName.GdtSdk unless a patch returns otherwise.
     */
    override fun getModuleName(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "getModuleName()", arrayOf<Class<*>>(), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        return AppModuleName.GdtSdk
    }


    override fun desc(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "desc()", arrayOf<Class<*>>(), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        return AppModuleName.GdtSdk
    }

    /**
     * Versions come from SdkVersions; a patched result is cast to MutableMap<String, String>
     * without a check.
     */
    override fun getSdkVersions(): Map<String, String> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "getSdkVersions()", arrayOf<Class<*>>(), MutableMap::class.java)
        if (result.isSupported) {
            return result.result as MutableMap<String, String>
        }
        return SdkVersions.getSdkVersions()
    }

    override fun getModuleImpl(): Any {
        return this
    }

    /**
     * Patch hook shared by all instances through the companion.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
