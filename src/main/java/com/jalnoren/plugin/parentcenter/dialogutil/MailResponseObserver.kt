/*
 * Merges freshly fetched mails into the local store and signals the UI when any arrive. Failed,
 * null or empty responses leave the store untouched and post nothing.
 */
package com.jalnoren.plugin.parentcenter.dialogutil

import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.jalnoren.plugin.parentcenter.cache.MailStore
import com.jalnoren.utils.SpUtil
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import com.ralbetec.jalnoren.utils.RxBus

internal class MailResponseObserver : BBResponseObserver<BaseRespBean<List<MailBean>>>() {
    public override fun onSuccess(bean: BaseRespBean<List<MailBean>>) {
        super.onSuccess(bean)
        try {
            if (!bean.isSuccess || bean.data == null || bean.data.isEmpty()) {
                return
            }
            (bean.data as MutableList<MailBean>).addAll(MailStore.instance.getMails())
            if (bean.data.size> 30){
                bean.data = bean.data.subList(0, 30)
            }
            MailStore.instance.saveMails(bean.data)
            SpUtil.putBoolean("VARIABLE_PARENTS_MAIL_BUBBLES", true)
            RxBus.get().post("PC_UPDATE_PARENTS_MAIL_NUM", true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public override fun onFail(e: Throwable) {
        super.onFail(e)
        e.printStackTrace()
    }
}
