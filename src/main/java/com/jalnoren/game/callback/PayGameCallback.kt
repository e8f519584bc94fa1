package com.jalnoren.game.callback

import com.google.gson.Gson
import com.jalnoren.utils.GameCallbackManager

/**
 * 支付相关的游戏回调
 */
object PayGameCallback {
    private const val SKU_DETAILS_CALLBACK = "CAMERA_CALLBACK_SKU_DETAILS"

    /**
     * 回调内购商品列表
     * @param status "1" 成功, "0" 失败
     * @param info 提示信息
     * @param list 商品列表, 失败时为 null
     */
    @JvmStatic
    fun callGetSkuDetails(status: String, info: String?, list: List<Any>?) {
        GameCallbackManager.gameCallback(
            SKU_DETAILS_CALLBACK,
            status,
            info ?: "",
            if (list == null) "" else Gson().toJson(list)
        )
    }
}
