/*
 * Sends welcome-insert ad events along two reporting paths. The first is
 * AnalysisManager.recordEvent, called with an event id, the open-type string and the ad id. The
 * second is an AiolosUtil call tagged with the ad type. Exposure and click go to both paths, while
 * close goes only to recordEvent.
 */
package com.jalnoren.plugin.welcomeinsert.analytics

import com.jalnoren.bean.ADMediaBean
import com.jalnoren.utils.AiolosUtil
import com.jalnoren.utils.BusinessAdUtil
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

object AdAnalytics {
    /**
     * Both type constants hold the same value: exposure passes AD_TYPE and click passes
     * AD_TYPE_CODE.
     */
    const val AD_TYPE = "ZK006"
    const val AD_TYPE_CODE = "ZK006"

    /**
     * Of these event ids, this object uses only the exposure, click and close ones.
     */
    const val REQUEST_EVENT_ID = "UC42748A9_031A_B06A_BB58_D95A76AEDBF6"
    const val ENTER_EVENT_ID = "E535F2F7F_1310_1D61_96D1_A1E6EC7F77BC"
    const val EXPOSURE_EVENT_ID = "D0558DF84_6610_A74F_E094_90429C4403A9"
    const val CLICK_EVENT_ID = "V4A9AF385_92DF_C44C_BAA9_BAC06E6EBFF3"
    const val LOAD_EVENT_ID = "G15503C14_0CB8_E047_C076_CE9A64771374"
    const val CLOSE_EVENT_ID = "M9A6359A2_D54C_F8F6_A0C3_05C429E23876"
    const val SKIP_EVENT_ID = "Y571F9955_C277_6BFA_72FB_5DE4BFA2EEE5"
    const val FAIL_EVENT_ID = "WD7662039_45AA_AB57_D42B_682E729224F8"

    /**
     * 统计展示事件
     */
    fun reportExposure(adMediaBean: ADMediaBean) {
        AnalysisManager.recordEvent(EXPOSURE_EVENT_ID, BusinessAdUtil.getOpenTypeString(adMediaBean.openType), adMediaBean.adID)

        // 上报事件
        AiolosUtil.sendADActiveExposureEvent(AD_TYPE, adMediaBean)
    }

    /**
     * 统计点击事件
     */
    fun reportClick(adMediaBean: ADMediaBean) {
        // openType 为 "0" 时不统计
        if (adMediaBean.openType == "0") {
            return
        }
        AnalysisManager.recordEvent(CLICK_EVENT_ID, BusinessAdUtil.getOpenTypeString(adMediaBean.openType), adMediaBean.adID)

        // 上报事件
        AiolosUtil.sendADActiveClickEvent(AD_TYPE_CODE, adMediaBean)
    }

    /**
     * 统计关闭事件
     */
    fun reportClose(adMediaBean: ADMediaBean) {
        AnalysisManager.recordEvent(CLOSE_EVENT_ID, BusinessAdUtil.getOpenTypeString(adMediaBean.openType), adMediaBean.adID)
    }
}
