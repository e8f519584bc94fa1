/*
 * Forwards parent-center opening, the personalised-ad consent read and the web-page check to the
 * ParentCenter module. A fallback takes over when no module is registered.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IParentCenter

/**
 * @desc：家长中心转发器
 */
object ParentCenterPao : BaseModulePao<IParentCenter>() {

    /**
     * 按 json 参数打开家长中心
     */
    @JvmStatic
    fun showParentCenterJson(json: String?) {
        // The JSON string is passed on unparsed, and its content is up to the module.
        module.showParentCenterJson(json)
    }

    /**
     * 是否允许个性化广告
     */
    @JvmStatic
    fun getAdPersonalizedState(): Boolean = module.getAdPersonalizedState()

    @JvmStatic
    fun isInWebViewActivity(): Boolean = module.isInWebViewActivity()

    override fun getModuleName(): String {
        return AppModuleName.ParentCenter
    }

    override fun createDefaultModule(): IParentCenter {
        // Without the parent center nobody has allowed personalised ads.
        return object : IParentCenter {
            /**
             * The fallback ignores opening from JSON, and its web-page check reads false.
             */
            override fun showParentCenterJson(json: String?) {}
            override fun getAdPersonalizedState(): Boolean = false
            override fun isInWebViewActivity(): Boolean = false
        }
    }
}
