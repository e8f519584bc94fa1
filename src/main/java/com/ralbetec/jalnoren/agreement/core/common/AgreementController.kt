/*
 * Runs the agreement flow from a single object. configure stores the app config in
 * AgreementDefaults and refreshes AgreementManagerProxy. startAgreement first resolves the
 * builder's orientation, then either opens one of the local pages chosen by viewType or hands the
 * request to the proxy. The object also keeps two cached AgreementApi instances, one from
 * NetworkManager or a caller's Retrofit and one from a self-built OkHttp client, and it provides
 * helpers for JSON request bodies and browser links.
 */
package com.ralbetec.jalnoren.agreement.core.common

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.TextUtils
import com.ralbetec.jalnoren.agreement.core.AgreementConfig
import com.ralbetec.jalnoren.agreement.core.activity.AgreementConfirmationActivity
import com.ralbetec.jalnoren.agreement.core.activity.AgreementPermissionConfirmationActivity
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleVipActivity
import com.ralbetec.jalnoren.agreement.core.api.AgreementApi
import com.ralbetec.jalnoren.agreement.core.bean.AgreementPageBean
import com.ralbetec.jalnoren.agreement.core.manager.AgreementManagerProxy
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager
import com.ralbetec.jalnoren.bbnetwork.NetworkManager
import com.ralbetec.jalnoren.network.util.SSLUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 协议核心业务逻辑
 */
object AgreementController {
    private const val componentName = "component_agreement"

    //默认实例
    private var networkApi: AgreementApi? = null
    /**
     * Built once, on the first getDefaultApi call, and then reused. networkApi, by contrast, is
     * replaced on every initNetworkApi call.
     */
    private var defaultApi: AgreementApi? = null

    /**
     * 获取协议（接口）
     */
    fun getNetworkApi(): AgreementApi? {
        // A Retrofit passed earlier to initNetworkApi takes precedence, because networkApi is
        // already set. Otherwise the NetworkManager-based instance is built here on first use.
        if (null == networkApi) {
            initNetworkApi(null)
        }
        return networkApi
    }

    /**
     * 获取协议内容
     */
    fun getAgreementContent(type: Int): String? {
        return AgreementManagerProxy.getAgreementContent(type)
    }

    /**
     * 生成 json 内容
     */
    fun buildJsonBody(urlParams: String): RequestBody {
        val json = JSONObject()
        // Example: "a=1&b&c=2=3" gives {"a":"1","c":"2=3"}. Pieces without "=" are dropped, and
        // everything after the first "=" is kept as the value.
        val infos = urlParams.split("&")
        for (info in infos) {
            val keyValue = info.split("=", limit = 2)
            if (keyValue.size > 1) {
                json.put(keyValue[0], keyValue[1])
            }
        }
        val jsonString = json.toString()
        // Passing a null media type means the body itself supplies no Content-Type.
        return RequestBody.create(null, jsonString)
    }

    /**
     * 启动 协议页
     */
    fun openAgreementPage(activity: Activity, pageBean: AgreementPageBean) {
        // viewType 0 and 2 open the title pages, 3 opens the permission page, and any other value,
        // such as 1, falls through to AgreementConfirmationActivity.
        when (pageBean.viewType) {
            0 -> AgreementTitleActivity.start(
                activity,
                pageBean
            )
            2 -> AgreementTitleVipActivity.start(
                activity,
                pageBean
            )
            3 -> {
                //存在可申请的权限时进入权限确认页，否则直接视为已同意
                val permissions = AgreementPermissions.permissions()
                if (permissions.isNullOrEmpty()) {
                    // No page is started here; the calling activity just gets RESULT_OK as if the
                    // user had agreed.
                    activity.setResult(Activity.RESULT_OK)
                    return
                }
                pageBean.permissions = permissions
                AgreementPermissionConfirmationActivity.start(activity, pageBean)
                return
            }
            else -> AgreementConfirmationActivity.start(activity, pageBean)
        }
    }

    /**
     * 适配屏幕方向
     */
    fun adjustOrientation(activity: Activity, builder: AgreementManager.Builder) {
        // viewType 2 always forces portrait, even when the builder already has an explicit
        // orientation.
        if (builder.getViewType() == 2) {
            builder.setScreenPortrait()
            return
        }
        // An explicit orientation is left as set. Only ORIENTATION_UNDEFINED (0) is resolved from
        // the activity's current configuration.
        if (builder.getOrientation() != Configuration.ORIENTATION_UNDEFINED) {
            //配置屏幕方向不等于自适应
            return
        }
        val config = activity.resources.configuration
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            builder.setScreenLandscape()
        } else {
            //竖屏及其它
            builder.setScreenPortrait()
        }
    }

    /**
     * 调用系统浏览器 打开网页
     * @param url 要打开的 地址 需合法
     */
    fun openUrl(activity: Activity, url: String?, requestCode: Int = -1) {
        // A null or empty url does nothing. With the default requestCode of -1, Android returns no
        // result, so this acts like a plain startActivity.
        if (!TextUtils.isEmpty(url)) {
            val uri = Intent()
            uri.action = "android.intent.action.VIEW"
            uri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            uri.data = Uri.parse(url)
            activity.startActivityForResult(uri, requestCode)
        }
    }

    /**
     * 对外 配置初始化
     */
    fun configure(config: AgreementConfig) {
        // The config is stored before the proxy refresh, so anything the refresh reads from
        // AgreementDefaults sees the new values.
        AgreementDefaults.setConfig(config)
        AgreementManagerProxy.refresh()
    }

    /**
     * 使用外部 api
     */
    fun initNetworkApi(retrofit: Retrofit?) {
        // A non-null Retrofit replaces the current instance as it is. Passing null rebuilds the
        // NetworkManager instance with RxJava2 and Gson support and a connect timeout of 8.
        if (null != retrofit) {
            //使用外部配置
            networkApi = retrofit.create(AgreementApi::class.java)
            return
        }
        networkApi = NetworkManager.getInstance(componentName)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .useDefaultConfig().setConnectTimeout(8)
            .create(AgreementApi::class.java)
    }

    /**
     * 重置
     */
    fun reset() {
        AgreementManagerProxy.reset()
    }

    /**
     * 默认 api
     */
    @Synchronized
    fun getDefaultApi(): AgreementApi? {
        // baseUrl is read from AgreementDefaults only when the instance is first built, so a later
        // configure call does not change it. The @Synchronized makes concurrent first callers
        // share one instance.
        if (null == defaultApi) {
            val sslSocketFactory = SSLUtils.getSslSocketFactory()
            val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory.sslSocketFactory, sslSocketFactory.trustManager)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build()
            defaultApi = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AgreementDefaults.instance.baseUrl)
                .client(okHttpClient)
                .build()
                .create(AgreementApi::class.java)
        }
        return defaultApi
    }

    /**
     * 判定 协议 是否已同意
     */
    fun checkAgreement(group: Int): Boolean {
        return AgreementManagerProxy.isAgreed(group)
    }

    /**
     * 进入 启动协议页 流程
     */
    fun startAgreement(
        activity: Activity, builder: AgreementManager.Builder
    ): Boolean {
        adjustOrientation(activity, builder)
        // Orientation is resolved before AgreementPageBean copies it, so the bean's color swap
        // sees the final value. agreementType 0 opens the page directly and returns true; any
        // other type returns the proxy's result.
        return if (builder.getAgreementType() == 0) {
            openAgreementPage(activity, AgreementPageBean(builder))
            true
        } else {
            showAgreement(activity, builder)
        }
    }

    /**
     * 显示协议页
     */
    private fun showAgreement(
        activity: Activity,
        builder: AgreementManager.Builder
    ): Boolean {
        return AgreementManagerProxy.showAgreement(activity, builder)
    }
}
