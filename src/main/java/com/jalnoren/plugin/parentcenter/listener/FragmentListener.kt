/*
 * ParentCenterActivity implements this; FeedbackFragment calls closeCourseIntroduce to have the
 * host remove it.
 */
package com.jalnoren.plugin.parentcenter.listener

import androidx.fragment.app.Fragment
import com.jalnoren.plugin.parentcenter.bean.LoadFramgentBean

/**
 * 全屏页面与宿主页面之间的回调
 */
interface FragmentListener {
    fun tabSelect(homeMenu: Int, tabMenu: Int, loadFragment: LoadFramgentBean?)

    fun closeCourseIntroduce(fragment: Fragment)
}
