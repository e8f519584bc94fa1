/*
 * Hosts two child screens under a two-tab TabLayout: the download manager at position 0 and the
 * video manager at position 1. Each child is built the first time its tab is used and reused after
 * that. The start tab comes from the index argument and onCreate loads it directly. Later
 * switches, whether by tap or by changeTab, go through the tab selection listener into
 * loadNewFragment.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.os.Bundle
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.listener.TabbedView
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.util.TabUiHelper
import com.google.android.material.tabs.TabLayout

/**
 * 空间管理组件
 */
class SpaceManagerFragment : BaseFragment<BaseView, BasePresenter<BaseView>>(), TabbedView {
    /**
     * Child fragments indexed by tab position; a null slot means that tab has not been opened yet.
     */
    private val fragments = arrayOfNulls<BaseFragment<*, *>>(2)
    /**
     * The requested tab, set from the arguments or by changeTab; initViews uses it to decide which
     * tab view starts highlighted.
     */
    private var tabIndex = 0

    /**
     * 加载新的fragment
     */
    private fun loadNewFragment(pos: Int) {
        // Positions of 2 or more are ignored and nothing is loaded.
        if (pos > fragments.size - 1) return
        if (fragments[pos] == null) {
            when (pos) {
                0 -> fragments[pos] = DownloadManagerFragment.newInstance()
                1 -> fragments[pos] = VideoManagerFragment.newInstance()
                else -> fragments[pos] = DownloadManagerFragment.newInstance()
            }
        }
        // The cached instance is passed, so returning to a tab shows the same fragment object.
        loadFragment(fragments[pos])
    }

    override fun changeTab(tab: Int) {
        // Stored so a later initViews highlights this tab. Selecting the tab fires the listener,
        // which loads the matching child. Any exception during the lookup or selection is printed
        // and swallowed.
        tabIndex = tab
        holderFrame.apply {
            try {
                findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(tab)?.select()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun initViews() {
        holderFrame.apply {
            //配置Tab
            TabUiHelper.setTabPadding(findViewById<TabLayout>(R.id.rg_titleTop), 78, 78)
            findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(0)?.customView =
                TabUiHelper.createTabView(context, "下载管理", tabIndex == 0)
            findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(1)?.customView =
                TabUiHelper.createTabView(context, "视频缓存", tabIndex == 1)
            // The listener is attached only after this line, so this selection does not reach
            // loadNewFragment.
            findViewById<TabLayout>(R.id.rg_titleTop).getTabAt(tabIndex)?.select()
            //添加Tab选中监听事件
            findViewById<TabLayout>(R.id.rg_titleTop).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    TabUiHelper.setTabSelectedState(tab, false)
                }

                // Restyles the newly selected tab and shows its child, creating the child on the
                // first visit.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    TabUiHelper.setTabSelectedState(tab, true)
                    loadNewFragment(tab!!.position)
                }
            })

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_space_manager)
        arguments?.let {
            // A missing bundle or key leaves tabIndex at 0, the download tab.
            tabIndex = it.getInt(INDEX_KEY, 0)
        }
        initializationData()

        // The only direct load; every later load comes from the tab listener.
        loadNewFragment(tabIndex)
    }

    companion object {
        const val INDEX_KEY = "index"
        /**
         * Takes the tab position to open; for example, newInstance(1) starts on the video tab.
         */
        fun newInstance(index: Int): SpaceManagerFragment {
            val fragment = SpaceManagerFragment()
            val bundle = Bundle()
            bundle.putInt(INDEX_KEY, index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
