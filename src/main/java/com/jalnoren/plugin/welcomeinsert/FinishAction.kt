/*
 * Closes the welcome insert: it reports a close event if the view holds an ad bean, then asks the
 * plugin to remove the view.
 */
package com.jalnoren.plugin.welcomeinsert

import com.jalnoren.plugin.welcomeinsert.analytics.AdAnalytics
import com.jalnoren.plugin.welcomeinsert.widget.WelcomeInsertView

class FinishAction(
    private val view: WelcomeInsertView,
    private val insert: PluginWelcomeInsert,
) : () -> Unit {

    override fun invoke() {
        view.getMADMediaBean()?.let {
            AdAnalytics.reportClose(it)
        }
        // Removal runs even when the view has no ad bean.
        insert.removeWelcomeInsert()
    }

}
