/*
 * Starts a one-off fetch of rest time settings on the IO scheduler and hands the result to
 * RestTimeObserver on the main thread. International builds skip it entirely, and it is also
 * skipped unless RestTimeHelper.isLoadDefaultRestTime is set.
 */
package com.jalnoren.plugin.parentcenter.restcheck

import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.utils.ApkUtil
import com.jalnoren.plugin.parentcenter.rest.repository.resttime.RestTimeRepository
import com.ralbetec.jalnoren.baseservice.rest.RestTimeHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RestTimeLoader {
    fun loadRestTime() {
        if (ApkUtil.isInternationalApp() || ApkUtil.isDomesticChannelInternationalApp()) return
        // This runs before the isLoadDefaultRestTime check, so the default is changed even when no
        // fetch follows.
        if (ApkUtil.isTalk2kiki()) {
            RestTimeHelper.DEFAULT_USE_TIME = "45"
        }
        if (!RestTimeHelper.isLoadDefaultRestTime) return
        AiolosAnalytics.get().recordEvent("RD2AD3992_46CE_8990_98A0_E8438072AB4A")
        RestTimeRepository.service().fetchRestTime()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RestTimeObserver())
    }
}
