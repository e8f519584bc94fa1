package com.jalnoren.plugin.parentcenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugin.parentcenter.cache.GameTimeCache
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity
import com.jalnoren.plugins.interfaces.IParentCenter
import com.jalnoren.utils.SpUtil

/**
 * 家长中心组件: 打开家长中心, 广告个性化开关, 家长中心页面状态, 游戏时长计时
 */
class PluginParentCenter(context: Context) : AppModule<IParentCenter>(context), IParentCenter {

    /** 当前在前台的家长中心页面 */
    private var resumedActivity: Activity? = null

    override fun getModuleName(): String {
        return AppModuleName.ParentCenter
    }

    override fun getModuleImpl(): IParentCenter {
        return this
    }

    override fun desc(): String {
        return "家长中心组件"
    }

    override fun showParentCenterJson(json: String?) {
        val context: Context = App.get().curActivity ?: mContext
        val intent = Intent(context, ParentCenterActivity::class.java)
        intent.putExtra(ParentCenterActivity.EXTRA_JSON, json)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    override fun getAdPersonalizedState(): Boolean {
        return SpUtil.getBoolean(KEY_AD_PERSONALIZED, true)
    }

    override fun isInWebViewActivity(): Boolean {
        return resumedActivity != null
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity.javaClass.name.startsWith(PACKAGE)) {
            resumedActivity = activity
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity === resumedActivity) {
            resumedActivity = null
        }
    }

    override fun onHomePageResume() {
        GameTimeCache.startTimer()
    }

    override fun onHomePagePause() {
        GameTimeCache.recordElapsedTime()
    }

    companion object {
        const val KEY_AD_PERSONALIZED = "parent_center_ad_personalized"
        private const val PACKAGE = "com.jalnoren.plugin.parentcenter."
    }
}
