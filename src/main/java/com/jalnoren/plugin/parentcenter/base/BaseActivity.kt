/*
 * Locks orientation from the App setting, builds the page through the template hooks and forwards
 * activity results to App.
 */
package com.jalnoren.plugin.parentcenter.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jalnoren.app.App

/**
 * 家长中心页面基类: 按 initContentView / initView / initListener / initData 顺序建立页面,
 * 并可在页面内加载全屏Fragment
 */
abstract class BaseActivity : FragmentActivity() {

    abstract fun initContentView(): View

    open fun initView() {
    }

    open fun initListener() {
    }

    open fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sensor variants keep the chosen orientation but allow turning the device to its
        // reverse side.
        requestedOrientation = if (App.get().isScreenVertical) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        // The content view is set before initView so views can be looked up there; listeners and
        // then data follow.
        setContentView(initContentView())
        initView()
        initListener()
        initData()
    }

    fun loadFragment(containerId: Int, fragment: Fragment) {
        // replace removes any fragment already in the container. commitAllowingStateLoss lets the
        // commit run after state is saved, but the change can be lost on restore.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    fun removeFregment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        App.get().onActivityResult(this, requestCode, resultCode, data)
    }
}
