/*
 * Downloads agreements from the server, writes each one's content as an HTML file under
 * filesDir/agreement and its metadata as JSON in the agreement preferences, and mirrors that
 * metadata in an in-memory map. isAgreed and agree compare and store the version taken from that
 * map, so until refresh or a download fills it the app versionName is used. showAgreement opens a
 * page, preferring the saved file over the default URL.
 */
package com.ralbetec.jalnoren.agreement.core.manager

import android.app.Activity
import android.text.TextUtils
import com.google.gson.Gson
import com.ralbetec.jalnoren.agreement.core.bean.AgreementDataBean
import com.ralbetec.jalnoren.agreement.core.bean.AgreementPageBean
import com.ralbetec.jalnoren.agreement.core.common.AgreementConstants
import com.ralbetec.jalnoren.agreement.core.common.AgreementController
import com.ralbetec.jalnoren.agreement.core.common.AgreementDefaults
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.baseservice.BBAppHelper
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 协议数据: 服务端协议 (内容存为本地页面), 用户已同意的版本
 * type 1 隐私政策, 2 用户协议
 */
object AgreementManagerProxy {
    private const val TAG = AgreementConstants.LOG_TAG
    private const val LIST_PATH = "agreement/list"
    private const val PAGE_DIR = "agreement"

    /**
     * Metadata per type, filled by refresh and save; a concurrent map because save runs on an io
     * scheduler thread.
     */
    private val infos = ConcurrentHashMap<Int, AgreementDataBean>()

    /**
     * 本地协议页的路径, 未下载时为空串
     */
    fun getAgreementContent(type: Int): String {
        val name = pageName(type) ?: return ""
        val file = File(File(BBHelper.getAppContext().filesDir, PAGE_DIR), name)
        // Unknown types and pages never downloaded both give an empty string, which showAgreement
        // treats as absent.
        return if (file.isFile) file.absolutePath else ""
    }

    /**
     * 读取已保存的协议信息
     */
    fun refresh() {
        // Clearing first drops types whose stored JSON is gone; JSON that fails to parse is logged
        // and that type stays absent.
        infos.clear()
        for (type in intArrayOf(1, 2)) {
            val json = AgreementDefaults.preferences().getString(infoKey(type), null) ?: continue
            try {
                infos[type] = Gson().fromJson(json, AgreementDataBean::class.java)
            } catch (e: Exception) {
                LogUtil.e(TAG, e)
            }
        }
    }

    /**
     * 从服务端更新协议
     */
    fun reset() {
        val config = AgreementDefaults.getConfig()
        // A missing config does not block the request; only a config whose switch returns false
        // does.
        if (config != null && !config.requestEnabled()) {
            LogUtil.i(TAG, "协议更新未开启")
            return
        }
        val api = AgreementController.getNetworkApi() ?: return
        val params = "packageName=${BBHelper.getPackageName()}&channel=${BBAppHelper.getChannel()}" +
                "&version=${AgreementDefaults.agreementVersion()}"
        // Runs on Schedulers.io with no observeOn, so save also runs on that background thread;
        // errors are only logged.
        api.getAgreementList(AgreementDefaults.instance.baseUrl + LIST_PATH, AgreementController.buildJsonBody(params))
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                if (response.isSuccess) {
                    save(response.data)
                } else {
                    LogUtil.e(TAG, "协议更新失败: " + response.info)
                }
            }, { e -> LogUtil.e(TAG, e) })
    }

    private fun save(list: List<AgreementDataBean>?) {
        for (bean in list ?: return) {
            // Names matching neither page are skipped, so the name is non-null below. A null
            // content writes an empty file.
            val type = typeOf(bean.name) ?: continue
            val dir = File(BBHelper.getAppContext().filesDir, PAGE_DIR)
            dir.mkdirs()
            File(dir, bean.name!!).writeText(bean.content ?: "")
            AgreementDefaults.preferences().edit().putString(infoKey(type), Gson().toJson(bean)).apply()
            infos[type] = bean
        }
    }

    /**
     * 已同意当前版本的协议
     */
    fun isAgreed(type: Int): Boolean {
        val key = updateKey(type) ?: return false
        val agreed = AgreementDefaults.preferences().getString(key, null) ?: return false
        // Example: the user agreed while the server reported protocol A; once a download reports
        // B, this returns false until agree runs again. Without server data an app update changes
        // the version in the same way.
        return agreed == currentVersion(type)
    }

    /**
     * 记录同意当前版本的协议
     */
    fun agree(type: Int) {
        val key = updateKey(type) ?: return
        AgreementDefaults.preferences().edit().putString(key, currentVersion(type)).apply()
    }

    /**
     * 打开 type 对应的协议页: 未指定内容时用本地页面, 否则用默认地址
     */
    fun showAgreement(activity: Activity?, builder: AgreementManager.Builder): Boolean {
        if (activity == null || activity.isFinishing) {
            return false
        }
        // The source is filled in only when the builder has no URL, path or inline HTML, and the
        // builder is changed in place; an unknown type with no saved page returns false and opens
        // nothing.
        if (TextUtils.isEmpty(builder.getUrl()) && TextUtils.isEmpty(builder.getPath())
            && TextUtils.isEmpty(builder.getH5Url())
        ) {
            val path = getAgreementContent(builder.getAgreementType())
            if (path.isNotEmpty()) {
                builder.setPath(path)
            } else {
                builder.setUrl(defaultUrl(builder.getAgreementType()) ?: return false)
            }
        }
        AgreementController.openAgreementPage(activity, AgreementPageBean(builder))
        return true
    }

    /**
     * Server protocol value first, otherwise the app versionName.
     */
    private fun currentVersion(type: Int): String =
        infos[type]?.protocol ?: AgreementDefaults.agreementVersion()

    private fun pageName(type: Int): String? = when (type) {
        1 -> AgreementConstants.HtmlPages.privacyAgreementPage
        2 -> AgreementConstants.HtmlPages.userAgreementPage
        else -> null
    }

    private fun typeOf(name: String?): Int? = when (name) {
        AgreementConstants.HtmlPages.privacyAgreementPage -> 1
        AgreementConstants.HtmlPages.userAgreementPage -> 2
        else -> null
    }

    private fun infoKey(type: Int): String? = when (type) {
        1 -> AgreementConstants.PreferenceKeys.privacyInfoKey
        2 -> AgreementConstants.PreferenceKeys.userInfoKey
        else -> null
    }

    private fun updateKey(type: Int): String? = when (type) {
        1 -> AgreementConstants.PreferenceKeys.privacyUpdateKey
        2 -> AgreementConstants.PreferenceKeys.userUpdateKey
        else -> null
    }

    private fun defaultUrl(type: Int): String? = when (type) {
        1 -> AgreementConstants.UrlProvider.instance.privacyAgreementUrl()
        2 -> AgreementConstants.UrlProvider.instance.userAgreementUrl()
        else -> null
    }
}
