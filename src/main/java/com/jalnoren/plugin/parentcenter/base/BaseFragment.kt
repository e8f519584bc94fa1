/*
 * Base fragment that owns its content view: setContentView inflates a layout into holderFrame, and
 * onCreateView returns that same frame every time. The presenter comes from initPresenter in
 * onCreate. loadFragment switches child fragments inside fl_child_content by hiding and showing
 * them.
 */
package com.jalnoren.plugin.parentcenter.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.jalnoren.plugin.parentcenter.R

/**
 * 家长中心Fragment基类: onCreate 中 setContentView 建立页面, initializationData 初始化控件,
 * 子页面由 loadFragment 加载到布局中的 fl_child_content
 */
abstract class BaseFragment<V, P : BasePresenter<V>> : Fragment() {

    lateinit var holderFrame: FrameLayout

    private var mPresenter: P? = null

    /**
     * Reading presenter throws when initPresenter returned null, as it does in BaseLazyFragment.
     */
    val presenter: P
        get() = mPresenter!!

    private var curChild: Fragment? = null

    abstract fun initViews()

    abstract fun initPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = initPresenter()
    }

    fun setContentView(layoutId: Int) {
        // requireContext throws unless the fragment is attached, and this must run before
        // onCreateView reads holderFrame.
        holderFrame = FrameLayout(requireContext())
        LayoutInflater.from(requireContext()).inflate(layoutId, holderFrame, true)
    }

    fun initializationData() {
        initViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (holderFrame.parent as? ViewGroup)?.removeView(holderFrame)
        return holderFrame
    }

    /**
     * 显示子页面, 已加载过的只做显示
     */
    fun loadFragment(fragment: Fragment?) {
        if (fragment == null || fragment === curChild) return
        val transaction = childFragmentManager.beginTransaction()
        curChild?.let { transaction.hide(it) }
        // A fragment that is already added is only shown, which keeps its state; a new one is
        // added to the container.
        if (fragment.isAdded) {
            transaction.show(fragment)
        } else {
            transaction.add(R.id.fl_child_content, fragment)
        }
        transaction.commitAllowingStateLoss()
        curChild = fragment
    }
}
