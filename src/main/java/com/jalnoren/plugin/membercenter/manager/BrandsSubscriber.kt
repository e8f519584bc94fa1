/*
 * Turns each brand-list network outcome into one call of either funSuccess or funFail.
 */
package com.jalnoren.plugin.membercenter.manager

import com.jalnoren.plugin.membercenter.bean.BrandConfigBean
import com.ralbetec.jalnoren.bbnetwork.BBListResponse
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import retrofit2.Response

/**
 * 品牌列表结果: 成功交给 funSuccess, 失败调用 funFail
 */
class BrandsSubscriber(
    private val funSuccess: (List<BrandConfigBean>) -> Unit,
    private val funFail: () -> Unit
) : BBResponseObserver<BBListResponse<BrandConfigBean>>() {

    override fun onSuccess(response: BBListResponse<BrandConfigBean>) {
        if (response.isSuccess) {
            // A successful reply with null data still counts as success and yields an empty list;
            // only an unsuccessful flag or a transport failure reaches funFail.
            funSuccess.invoke(response.data ?: emptyList())
        } else {
            funFail.invoke()
        }
    }

    override fun onFail(response: Response<BBListResponse<BrandConfigBean>>?, e: Throwable?) {
        funFail.invoke()
    }
}
