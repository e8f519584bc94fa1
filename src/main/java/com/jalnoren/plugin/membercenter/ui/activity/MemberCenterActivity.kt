/*
 * Member-center screen showing a user card, privileges, brand cards and entry points for VIP
 * purchase, FAQ, records and agreements. onCreate builds the page and loads privileges and brands
 * once. onResume redraws the user card on every return, so login and purchase results appear when
 * the user comes back. openVip requires login, fetches the super VIP package list and pays for its
 * first package.
 */
package com.jalnoren.plugin.membercenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.jalnoren.listeners.IVipPurchaseListener
import com.jalnoren.plugin.membercenter.R
import com.jalnoren.plugin.membercenter.analytics.EventTracker
import com.jalnoren.plugin.membercenter.manager.BrandLayoutManager
import com.jalnoren.plugin.membercenter.manager.VipAgreementDialog
import com.jalnoren.plugin.membercenter.ui.widget.MemberPrivilegeLayout
import com.jalnoren.plugin.membercenter.ui.widget.MemberScrollView
import com.jalnoren.plugin.membercenter.ui.widget.MemberUpLayout
import com.jalnoren.plugin.membercenter.ui.widget.MemberUserLayout
import com.jalnoren.plugins.pao.PayViewPao
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback
import com.ralbetec.android.account.ordercenter.mvp.persent.VipModelPresenter
import com.ralbetec.jalnoren.account.base.AccountManager
import com.ralbetec.jalnoren.account.jalnoren.data.JalnorenUserData
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.ralbetec.jalnoren.baseservice.template.BaseActivity
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.superdo.magina.autolayout.util.LayoutUtil
import java.text.SimpleDateFormat
import java.util.Date
import rx.functions.Action1

/**
 * 会员中心: 用户信息、权益、品牌卡片, 入口: 开通VIP、常见问题、交易记录、会员协议
 */
class MemberCenterActivity : BaseActivity() {
    private lateinit var userLayout: MemberUserLayout
    private lateinit var upLayout: MemberUpLayout

    companion object {
        private const val TAG = "MemberCenterActivity"
        const val EXTRA_FROM = "from"

        @JvmStatic
        fun start(activity: Activity, from: String?) {
            activity.startActivity(Intent(activity, MemberCenterActivity::class.java).putExtra(EXTRA_FROM, from))
            // Zero animation resources turn off the transition for this launch.
            activity.overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_activity_member_center)
        // The source extra is appended to the exposure label; when the caller passed none, Kotlin
        // string concatenation appends the text null.
        EventTracker.track("会员中心", "页面曝光_" + intent.getStringExtra(EXTRA_FROM))
        userLayout = findViewById(R.id.userLayout)
        upLayout = findViewById(R.id.upLayout)
        findViewById<MemberPrivilegeLayout>(R.id.privilegeLayout).loadPrivileges()
        val brandLayout = findViewById<LinearLayout>(R.id.llJalnoren)
        // Both outcomes fill the brand container; the failure path passes null, so the same method
        // handles the no-data case.
        BrandLayoutManager.loadBrands({ BrandLayoutManager.fillBrandLayout(brandLayout, it) },
            { BrandLayoutManager.fillBrandLayout(brandLayout, null) })
        // 用户卡片滑出屏幕后显示开通浮层
        val showUpAt = LayoutUtil.getUnitSize(200)
        // The threshold is 200 layout units converted by LayoutUtil. For example, if it comes to
        // 300, an offset of 301 shows the panel, and 300 or less hides it.
        findViewById<MemberScrollView>(R.id.svContent).setOnScrollListener(Action1 { y ->
            if (y > showUpAt) upLayout.showPanel() else upLayout.hidePanel()
        })
        // Listeners are bound last because the upLayout click handler needs the lateinit field
        // assigned above.
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        refreshUser()
    }

    private fun bindClickListeners() {
        findViewById<View>(R.id.rlClose).setOnClickListener { finish() }
        findViewById<View>(R.id.layoutNoLogin).setOnClickListener { AccountManager.login().start(this) }
        findViewById<View>(R.id.tvOpenVip).setOnClickListener { openVip() }
        upLayout.setOnClickListener { openVip() }
        findViewById<View>(R.id.tvQuestion).setOnClickListener { MemberQuestionActivity.start(this) }
        findViewById<View>(R.id.tvRecords).setOnClickListener {
            if (AccountManager.getUserData().isLogin) TransactionRecordsActivity.start(this)
            else AccountManager.login().start(this)
        }
        findViewById<View>(R.id.tvAgreement).setOnClickListener { VipAgreementDialog.showVipAgreement(this) }
        findViewById<View>(R.id.tvAutoPayAgreement).setOnClickListener { VipAgreementDialog.showAutoPayAgreement(this) }
    }

    /**
     * 用户卡片: 未登录 / 未开通 / 已过期 / 会员有效期
     */
    private fun refreshUser() {
        val userData = AccountManager.getUserData()
        if (!userData.isLogin) {
            userLayout.showNoLogin()
            return
        }
        val memberData = AccountManager.getMemberData()
        // isMembers is tested first, so an active membership wins even when an overdue flag is
        // also set; any other logged-in user gets setNoVip.
        when {
            memberData.isMembers -> {
                // Takes the latest end_time, in seconds, among non-overdue VIP entries and
                // multiplies it by 1000 for Date; for example, 1700000000 becomes 1700000000000
                // ms. Missing data falls back to 0, which formats as the epoch start in the device
                // time zone.
                val endTime = JalnorenUserData.getUserInfo()?.vip_list
                    ?.filter { !it.isOverdue }?.maxOfOrNull { it.end_time } ?: 0L
                userLayout.setVip(userData.phone, "有效期至：" + SimpleDateFormat("yyyy-MM-dd").format(Date(endTime * 1000)))
            }
            memberData.isSuperRegularMembersOverdue || memberData.isRegularMembersOverdue -> userLayout.setVipOverdue(userData.phone)
            else -> userLayout.setNoVip(userData.phone)
        }
    }

    /**
     * 开通超级VIP: 未登录先登录, 否则按套餐列表第一项支付
     */
    private fun openVip() {
        if (!AccountManager.getUserData().isLogin) {
            AccountManager.login().start(this)
            return
        }
        VipModelPresenter(null).getVipMatrixSuperPackage(object : IPackageAndPayChannelCallback {
            override fun getVipPackageAndPayChannel(bean: VipPackageAndPayChannelListBean?) {
                // Only the first package is bought; a null bean, a null list or an empty list ends
                // the callback with no payment and no message.
                val packageId = bean?.packageInfoList?.firstOrNull()?.packageID ?: return
                PayViewPao.payVipByPackageId(packageId.toString(), object : IVipPurchaseListener {
                    override fun onSucceed(bbPayOrderInfo: com.jalnoren.managers.paymethod.BBPayOrderInfo?) {
                        refreshUser()
                    }

                    override fun onFail() {
                        LogUtil.e(TAG, "vip purchase failed")
                    }
                })
            }

            override fun fail(errorEntity: ErrorEntity?) {
                LogUtil.e(TAG, "vip packages: ${errorEntity?.info}")
            }

            // These callbacks are empty, so no loading dialog, toast or re-login prompt appears
            // during the package request.
            override fun showLoadingDialog() {}
            override fun hideLoadingDialog() {}
            override fun showToast(msg: String?) {}
            override fun reLogin() {}
            override fun needSmsCodeCheckLogin() {}
            override fun onAfter() {}
        })
    }
}
