/*
 * Shows three mutually exclusive traffic protection options and a permission management entry,
 * each on a rounded white card. The chosen option lives in preferences behind the settingState
 * companion property. initViews reads it once to mark the matching item. A tap goes through
 * changeItemsState, which stores the choice and re-marks all items. Analytics events are recorded
 * on every resume and on each accepted tap of the permission entry.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.os.Bundle
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.widget.TrafficProtectionSettingItemView
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.ClickUtils
import com.jalnoren.utils.SpUtil
import com.jalnoren.utils.permissionsutils.PermissionUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout

/**
 * 流量防护组件
 */
class TrafficProtectionFragment() : BaseFragment<BaseView, BasePresenter<BaseView>>(), BaseView {
    /**
     * The three option views in creation order, kept so that changeItemsState can update all of
     * them together.
     */
    private val mItemList = ArrayList<TrafficProtectionSettingItemView>()
    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun initViews() {
        holderFrame.apply {
            //页面背景
            ShapeBuilder.create().radius(20F).solid(R.color.white)
                .build(findViewById<AutoRelativeLayout>(R.id.flowParentRl))
            //add流量防护项
            mItemList.clear()
            // Read once so all three items compare against the same stored value. Clearing
            // mItemList just before this stops a repeated initViews from keeping old views in the
            // list.
            val currentState = settingState
            // Each item gets a label, its own state value (0, 1 or 2) and whether it starts
            // selected. For example, a stored 1 marks only item2.
            val item1 = TrafficProtectionSettingItemView(
                context,
                R.string.pc_traffic_protection_item_1,
                0,
                currentState == 0
            ).apply {
                setOnClickListener {
                    // Goes through changeItemsState rather than toggling this item alone, so the
                    // other items are cleared.
                    changeItemsState(0)
                }
            }
            findViewById<AutoLinearLayout>(R.id.ll_item_content).addView(item1)
            mItemList += item1
            val item2 = TrafficProtectionSettingItemView(
                context,
                R.string.pc_traffic_protection_item_2,
                1,
                currentState == 1
            ).apply {
                setOnClickListener {
                    changeItemsState(1)
                }
            }
            findViewById<AutoLinearLayout>(R.id.ll_item_content).addView(item2)
            mItemList += item2
            val item3 = TrafficProtectionSettingItemView(
                context,
                R.string.pc_traffic_protection_item_3,
                2,
                currentState == 2
            ).apply {
                setOnClickListener {
                    changeItemsState(2)
                }
            }
            findViewById<AutoLinearLayout>(R.id.ll_item_content).addView(item3)
            mItemList += item3

            findViewById<AutoRelativeLayout>(R.id.permissionManageParentRl).apply {
                //页面背景
                ShapeBuilder.create().radius(20F).solid(R.color.white)
                    .build(findViewById<AutoRelativeLayout>(R.id.permissionManageParentRl))
                setOnClickListener {
                    // Rapid repeated taps are filtered out, so the event is recorded and the
                    // permission page opened once per accepted tap.
                    if (!ClickUtils.isFastDoubleClick(findViewById<AutoRelativeLayout>(R.id.permissionManageParentRl))) {
                        AiolosAnalytics.get().recordEvent("PD4AD127D_E378_417D_97E0_75EE871480E2")
                        PermissionUtil.jumpToPermissionPage()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_traffic_protection)
        initializationData()
    }

    override fun onResume() {
        super.onResume()
        AiolosAnalytics.get().recordEvent("F1833C238_49AA_47C8_A8F2_11ED07620E02")
    }

    /**
     * 切换选中状态
     */
    private fun changeItemsState(selectState: Int) {
        //保存当前设置状态
        settingState = selectState
        // Each item compares its own state to the choice. Because the states 0, 1 and 2 are
        // distinct, choosing 2 leaves only item3 selected.
        mItemList.forEach {
            val state = it.state
            it.setSelectState(state == selectState)
        }
    }

    /**
     * BaseView callback that has no effect on this screen.
     */
    override fun showLoding() {
    }

    override fun showResultFail(msg: String) {
    }


    /**
     * settingState reads and writes SpUtil on every access and is never cached. When nothing is
     * stored, the default is 2 if ApkUtil.isTalk2kiki() is true, otherwise 1.
     */
    companion object {
        /**
         *  当前所选的流量防护设置项
         */
        var settingState: Int
            get() = SpUtil.getInt(
                "parent_center_traffic_max_bytes",
                if (ApkUtil.isTalk2kiki()) 2 else 1
            )
            set(value) = SpUtil.putInt(
                "parent_center_traffic_max_bytes",
                value
            )
    }
}
