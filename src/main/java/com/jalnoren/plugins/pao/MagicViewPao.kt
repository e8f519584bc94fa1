/*
 * Forwards welcome-page checks and the data request to the MagicView module. Without one, both
 * checks read false.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.IMagicView

/**
 * @desc：欢迎页转发器
 */
object MagicViewPao : BaseModulePao<IMagicView>() {

    /**
     * Each check looks the module up again, so its answer follows whatever the lookup returns at
     * call time.
     */
    @JvmStatic
    fun isAtGame(): Boolean = module.isAtGame()

    @JvmStatic
    fun isClickIntoBus(): Boolean = module.isClickIntoBus()

    @JvmStatic
    fun requestData() {
        module.requestData()
    }

    override fun getModuleName(): String {
        return AppModuleName.MagicView
    }

    override fun createDefaultModule(): IMagicView {
        return object : IMagicView {
            override fun isAtGame(): Boolean = false
            override fun isClickIntoBus(): Boolean = false
            override fun requestData() {}
        }
    }
}
