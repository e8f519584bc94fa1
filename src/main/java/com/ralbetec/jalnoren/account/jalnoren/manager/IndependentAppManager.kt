/*
 * Reads and writes one boolean in SpUtil under INDEPENDENT_KEY, reporting false until
 * setIndependent has stored a value.
 */
package com.ralbetec.jalnoren.account.jalnoren.manager

import com.ralbetec.jalnoren.account.core.utils.SpUtil

/**
 * Description: 是否独立APP
 */
object IndependentAppManager {
    const val INDEPENDENT_KEY = "INDEPENDENT_KEY"

    /**
     * 是否是独立的APP
     */
    fun isIndependent(): Boolean {
        return SpUtil.getInstance().getBoolean(INDEPENDENT_KEY, false)
    }

    fun setIndependent(independent: Boolean) {
        SpUtil.getInstance().putBoolean(INDEPENDENT_KEY, independent)
    }

}
