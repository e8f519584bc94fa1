/*
 * Supplies a new WelcomeInsertAdCache on each call and serves as a lazy initializer.
 */
package com.jalnoren.plugin.welcomeinsert

import com.jalnoren.plugin.welcomeinsert.click.WelcomeInsertAdCache

internal object DataHandleFactory : () -> WelcomeInsertAdCache {
    override fun invoke(): WelcomeInsertAdCache = WelcomeInsertAdCache()
}
