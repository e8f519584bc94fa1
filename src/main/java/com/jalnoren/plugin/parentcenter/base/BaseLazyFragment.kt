/*
 * Presenter-less fragment base that calls onLazyLoad once per instance, at its first onResume.
 */
package com.jalnoren.plugin.parentcenter.base

import com.jalnoren.plugin.parentcenter.ui.view.BaseView

/**
 * 懒加载页面: 第一次显示时才加载数据
 */
abstract class BaseLazyFragment : BaseFragment<BaseView, BasePresenter<BaseView>>() {
    private var loaded = false

    abstract fun onLazyLoad()

    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun onResume() {
        super.onResume()
        // Later resumes skip loading because the flag stays set for the life of this instance.
        if (!loaded) {
            loaded = true
            onLazyLoad()
        }
    }
}
