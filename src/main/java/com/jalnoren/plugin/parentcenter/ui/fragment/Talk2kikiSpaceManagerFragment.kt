/*
 * Builds one tab per cache group stored in preferences and shows a CacheManagerFragment for the
 * group behind the selected tab. onCreate sets the layout and runs initializationData, then
 * initCacheData parses the stored JSON list and appends a tab per entry, so tab position n pairs
 * with list entry n. Child fragments are created on the first selection of their tab and kept in a
 * map for reuse. loadNewFragment is reached only through the tab selection listener, which
 * changeTab also triggers.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.base.BaseLazyFragment
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.base.KikiCacheBean
import com.jalnoren.plugin.parentcenter.listener.TabbedView
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.util.TabUiHelper
import com.jalnoren.utils.SpUtil
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * talk2kiki空间管理组件
 */
class Talk2kikiSpaceManagerFragment : BaseFragment<BaseView, BasePresenter<BaseView>>(), TabbedView {
    /**
     * Child fragments keyed by tab position and filled lazily; a position with no key has not been
     * selected yet.
     */
    private val fragments = mutableMapOf<Int, BaseLazyFragment>()
    /**
     * Parsed cache groups; stays null when nothing is stored, and then no tabs are added.
     */
    private var kikiCacheList: List<KikiCacheBean>? = null
    /**
     * Only selects the tab; the listener then loads its child. For an index with no tab, getTabAt
     * returns null and nothing happens. Other exceptions are printed and swallowed.
     */
    override fun changeTab(tab: Int) {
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

    /**
     * 加载新的cacheFragment
     */
    private fun loadNewFragment(pos: Int) {
        if (fragments[pos] == null) {
            // Tabs were appended in list order, so position n receives list entry n. If the list
            // is null, the child receives null.
            fragments[pos] = CacheManagerFragment.newInstance(kikiCacheList?.get(pos))
        }
        loadFragment(fragments[pos])
    }

    override fun initViews() {

        holderFrame.apply {
            //配置Tab
            findViewById<TabLayout>(R.id.rg_titleTop).apply {
                // No tabs are created here; initCacheData adds them from stored data.
                TabUiHelper.setTabPadding(this, 78, 78)
            }
            //添加Tab选中监听事件
            findViewById<TabLayout>(R.id.rg_titleTop).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    TabUiHelper.setTabSelectedState(tab, false)
                }

                // A null tab is skipped. Otherwise the tab is restyled as selected and its child
                // is shown.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.run {
                        TabUiHelper.setTabSelectedState(this, true)
                        loadNewFragment(tab.position)
                    }

                }
            })

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_talk_space_manager)
        initializationData()
        // Tabs exist only after this call. An empty or missing stored list leaves the TabLayout
        // with no tabs, so no child is ever loaded.
        initCacheData()
    }

    /**
     * 初始化缓存数据
     */
    private fun initCacheData() {
        // The empty default means a missing key skips parsing entirely.
        val json: String = SpUtil.getString("talk2kiki_cache_list", "")
        if (!TextUtils.isEmpty(json)) {
            // TypeToken keeps the List<KikiCacheBean> element type, which a plain class literal
            // would lose to type erasure.
            val getType = object : TypeToken<List<KikiCacheBean>>() {}.type
            kikiCacheList = Gson().fromJson(json, getType)
            kikiCacheList?.let { cacheList ->
                if (cacheList.isNotEmpty()) {
                    cacheList.forEach {
                        holderFrame.apply {
                            //配置Tab
                            val rg = findViewById<TabLayout>(R.id.rg_titleTop)
                            // Each new tab starts styled as unselected; setTabSelectedState
                            // restyles it once the listener sees it selected.
                            val tabItem = rg.newTab()
                            tabItem.customView =
                                TabUiHelper.createTabView(
                                    context,
                                    it.tabName,
                                    false
                                )
                            // Appending in forEach order keeps tab positions equal to list
                            // indices. For example, the third entry becomes tab 2 and loads
                            // kikiCacheList[2].
                            rg.addTab(tabItem)
                        }
                    }
                }


            }
        }
    }

    companion object {
        fun newInstance(): Talk2kikiSpaceManagerFragment {
            return Talk2kikiSpaceManagerFragment()
        }
    }

    /**
     * 测试json数据
     */
    fun getTestData(): String {
        // A JSON array of four identical groups. Each has a tabName and a one-item cacheList
        // holding timestamp, iconPath, an empty resPathList and name, in the layout that
        // initCacheData reads from storage.
        return "[\n" +
                "    {\n" +
                "        \"tabName\": \"游戏\",\n" +
                "        \"cacheList\": [\n" +
                "            {\n" +
                "                \"timestamp\": \"1581418568000\",\n" +
                "                \"iconPath\": \"https://www.baidu.com/img/baidu_jgylogo3.gif\",\n" +
                "                \"resPathList\": [],\n" +
                "                \"name\": \"名称\"\n" +
                "            }\n" +
                "        ]\n" +
                "    },{\n" +
                "        \"tabName\": \"游戏\",\n" +
                "        \"cacheList\": [\n" +
                "            {\n" +
                "                \"timestamp\": \"1581418568000\",\n" +
                "                \"iconPath\": \"https://www.baidu.com/img/baidu_jgylogo3.gif\",\n" +
                "                \"resPathList\": [],\n" +
                "                \"name\": \"名称\"\n" +
                "            }\n" +
                "        ]\n" +
                "    },{\n" +
                "        \"tabName\": \"游戏\",\n" +
                "        \"cacheList\": [\n" +
                "            {\n" +
                "                \"timestamp\": \"1581418568000\",\n" +
                "                \"iconPath\": \"https://www.baidu.com/img/baidu_jgylogo3.gif\",\n" +
                "                \"resPathList\": [],\n" +
                "                \"name\": \"名称\"\n" +
                "            }\n" +
                "        ]\n" +
                "    },{\n" +
                "        \"tabName\": \"游戏\",\n" +
                "        \"cacheList\": [\n" +
                "            {\n" +
                "                \"timestamp\": \"1581418568000\",\n" +
                "                \"iconPath\": \"https://www.baidu.com/img/baidu_jgylogo3.gif\",\n" +
                "                \"resPathList\": [],\n" +
                "                \"name\": \"名称\"\n" +
                "            }\n" +
                "        ]\n" +
                "    }\n" +
                "]"
    }
}
