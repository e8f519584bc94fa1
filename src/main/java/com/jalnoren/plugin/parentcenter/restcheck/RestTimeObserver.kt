/*
 * Observer for the default rest-time request that copies useTime into RestTimeHelper's shared
 * static fields; restTime from the response is not read here.
 */
package com.jalnoren.plugin.parentcenter.restcheck

import android.text.TextUtils
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.parentcenter.rest.repository.resttime.RestTimeRepository
import com.ralbetec.jalnoren.baseservice.rest.RestTimeHelper
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver

/**
 * 默认休息时间的结果: 写入 RestTimeHelper, 之后不再请求
 */
class RestTimeObserver : BBResponseObserver<BaseRespBean<RestTimeRepository.RestTimeBean>>() {
    override fun onSuccess(bean: BaseRespBean<RestTimeRepository.RestTimeBean>) {
        super.onSuccess(bean)
        val data = bean.data
        // Needs a success flag, non-null data and a non-empty useTime; otherwise nothing changes
        // and isLoadDefaultRestTime keeps its current value.
        if (bean.isSuccess && data != null && !TextUtils.isEmpty(data.useTime)) {
            RestTimeHelper.DEFAULT_USE_TIME = data.useTime
            RestTimeHelper.isLoadDefaultRestTime = false
        }
    }
}
