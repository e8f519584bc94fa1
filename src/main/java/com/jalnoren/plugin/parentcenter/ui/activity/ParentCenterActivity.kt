/*
 * Host screen whose left menu switches the content area: the space and traffic pages are created
 * once, cached and then hidden or shown, while the account entry opens a new page in the
 * full-screen container. Menu clicks, startup through menuFromJson and the FragmentListener
 * callbacks all go through selectMenu, and curMenu together with the fragments cache records which
 * content page is showing.
 */
package com.jalnoren.plugin.parentcenter.ui.activity

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.LoadFramgentBean
import com.jalnoren.plugin.parentcenter.base.BaseActivity
import com.jalnoren.plugin.parentcenter.listener.FragmentListener
import com.jalnoren.plugin.parentcenter.listener.TabbedView
import com.jalnoren.plugin.parentcenter.ui.fragment.AccountManagerFragment
import com.jalnoren.plugin.parentcenter.ui.fragment.SpaceManagerFragment
import com.jalnoren.plugin.parentcenter.ui.fragment.Talk2kikiSpaceManagerFragment
import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment
import com.jalnoren.utils.ApkUtil
import org.json.JSONObject

/**
 * 家长中心: 左侧菜单, 右侧为菜单对应的页面; 账号管理为全屏页面
 * 打开时的参数为 JSON {fromKind, isChangeMenu}: isChangeMenu 为 true 时打开 fromKind 对应的菜单
 */
class ParentCenterActivity : BaseActivity() {

    /**
     * Indexed by menu; the MENU_ACCOUNT slot stays null because the account page is never stored
     * here.
     */
    private val fragments = arrayOfNulls<Fragment>(MENU_COUNT)
    /**
     * Stays -1 until the first content page is selected; other classes can read it, but only
     * selectMenu sets it.
     */
    var curMenu = -1
        private set

    private val menuIds = intArrayOf(R.id.tv_menu_account, R.id.tv_menu_space, R.id.tv_menu_traffic)

    private val fragmentListener = object : FragmentListener {
        override fun tabSelect(homeMenu: Int, tabMenu: Int, loadFragment: LoadFramgentBean?) {
            // With homeMenu MENU_ACCOUNT the cache slot is null, so changeTab is skipped;
            // otherwise it runs only if the page implements TabbedView.
            selectMenu(homeMenu)
            (fragments.getOrNull(homeMenu) as? TabbedView)?.changeTab(tabMenu)
        }

        override fun closeCourseIntroduce(fragment: Fragment) {
            removeFregment(fragment)
        }
    }

    override fun initContentView(): View {
        return View.inflate(this, R.layout.activity_parent_center, null)
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_pc_close).setOnClickListener { finish() }
        menuIds.forEachIndexed { index, id ->
            findViewById<View>(id).setOnClickListener { selectMenu(index) }
        }
    }

    override fun initData() {
        selectMenu(menuFromJson(intent.getStringExtra(EXTRA_JSON)))
    }

    fun selectMenu(menu: Int) {
        if (menu == MENU_ACCOUNT) {
            // Opening account first ensures a content page exists behind the full-screen page,
            // e.g. at startup with fromKind "0".
            if (curMenu < 0) {
                selectMenu(MENU_SPACE)
            }
            // A new AccountManagerFragment is created on each call, and curMenu is left unchanged.
            val fragment = AccountManagerFragment()
            fragment.listener = fragmentListener
            loadFragment(R.id.full_screen_fragment, fragment)
            return
        }
        // Values out of range and reselecting the current menu do nothing.
        if (menu !in 0 until MENU_COUNT || menu == curMenu) return
        val transaction = supportFragmentManager.beginTransaction()
        // getOrNull tolerates curMenu -1 on the first call, so nothing is hidden then.
        fragments.getOrNull(curMenu)?.let { transaction.hide(it) }
        // Each page is created and added once and is then only hidden and shown, so its state
        // survives menu switches.
        val fragment = fragments[menu] ?: createFragment(menu).also {
            fragments[menu] = it
            transaction.add(R.id.pc_content, it)
        }
        // commitAllowingStateLoss does not throw if the activity has already saved its state.
        transaction.show(fragment).commitAllowingStateLoss()
        curMenu = menu
        // Only the selected menu gets the checked color; account never reaches this step.
        menuIds.forEachIndexed { index, id ->
            findViewById<TextView>(id).setTextColor(ContextCompat.getColor(this,
                if (index == menu) R.color.pc_common_title_head_text_check else R.color.pc_common_title_head_text_normal))
        }
    }

    private fun createFragment(menu: Int): Fragment {
        return when (menu) {
            // Any other menu, which in practice means MENU_SPACE, gets one of two space pages
            // depending on ApkUtil.isTalk2kiki().
            MENU_TRAFFIC -> TrafficProtectionFragment()
            else -> if (ApkUtil.isTalk2kiki()) Talk2kikiSpaceManagerFragment.newInstance()
            else SpaceManagerFragment.newInstance(0)
        }
    }

    companion object {
        const val EXTRA_JSON = "parent_center_json"
        const val MENU_ACCOUNT = 0
        const val MENU_SPACE = 1
        const val MENU_TRAFFIC = 2
        private const val MENU_COUNT = 3

        /**
         * 打开的菜单: isChangeMenu 为 true 时为 fromKind, 否则为空间管理
         */
        fun menuFromJson(json: String?): Int {
            try {
                val bean = JSONObject(json ?: return MENU_SPACE)
                if (bean.optBoolean("isChangeMenu")) {
                    // E.g. fromKind "2" or the number 2 gives MENU_TRAFFIC; "5", a non-numeric
                    // value, null or invalid JSON all end in MENU_SPACE.
                    val menu = bean.optString("fromKind").toIntOrNull()
                    if (menu != null && menu in 0 until MENU_COUNT) {
                        return menu
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return MENU_SPACE
        }
    }
}
