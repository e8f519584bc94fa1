/*
 * Handles the rest-data response. On a valid body it takes the first RestBean, starts the image
 * preload and audio download through RestBackground, and stores the bean as JSON under
 * "CUSTOM_REST_DATA". That key lives in the key chain or in shared preferences, depending on
 * App.writeSDCard. When no bean was extracted, the same key is written as empty.
 */
package com.jalnoren.plugin.rest.audio

import com.jalnoren.app.App
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.rest.bean.RestBean
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.KeyChainUtil
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import retrofit2.Response

class RestDataObserver : BBResponseObserver<BaseRespBean<List<RestBean>>>() {

    override fun onSuccess(response: Response<BaseRespBean<List<RestBean>>>) {
        super.onSuccess(response)
        BBLogUtil.e("initRestData onResponse")
        var restBean: RestBean? = null
        try {
            if (RestBackground.isResponseValid(response)) {
                // Only the first entry is used; isResponseValid has already confirmed that it
                // exists.
                restBean = response.body()!!.getData()[0]
                // 预加载图片
                RestBackground.preloadImage(restBean.getImage())
                // 下载音频
                RestBackground.downloadAudio(restBean.getAudio())
                // 存储休息页数据
                if (App.writeSDCard) {
                    KeyChainUtil.get().setKeyChain("CUSTOM_REST_DATA", Gson().toJson(restBean))
                } else {
                    SpUtil.putString("CUSTOM_REST_DATA", Gson().toJson(restBean))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // restBean stays null when the response is invalid or element 0 cannot be read; an
        // exception after it is assigned leaves the key neither written nor cleared.
        if (restBean == null) {
            if (App.writeSDCard) {
                KeyChainUtil.get().setKeyChain("CUSTOM_REST_DATA", "")
            } else {
                SpUtil.putString("CUSTOM_REST_DATA", "")
            }
        }
    }

    override fun onFail(response: Response<BaseRespBean<List<RestBean>>>?, e: Throwable) {
        super.onFail(response, e)
        // Failures only log, leaving the stored value as it was.
        BBLogUtil.e("initRestData onFailure " + e.message)
    }


}
