/*
 * Shows the member's purchase order history in a vertical list. onCreate builds the list and its
 * adapter first, then starts a load through the presenter while a loading dialog is shown. Both
 * the success and the failure callbacks dismiss the dialog and pass their result to
 * dispatchOrders, which either fills the adapter or switches the error layer to an empty or
 * no-network state. Tapping the error layer runs the load again, with quick repeat taps ignored.
 */
package com.jalnoren.plugin.membercenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnoren.base.BaseAdapter
import com.jalnoren.base.BaseViewHolder
import com.jalnoren.plugin.membercenter.R
import com.jalnoren.plugin.membercenter.analytics.EventTracker
import com.jalnoren.utils.NetUtil
import com.jalnoren.widgets.LoadingDialog
import com.ralbetec.android.account.ordercenter.bean.OrderInfoBean
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IOrderInfoListCallBack
import com.ralbetec.android.account.ordercenter.mvp.persent.VipModelPresenter
import com.ralbetec.jalnoren.baseservice.template.BaseActivity
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.superdo.magina.autolayout.util.LayoutUtil
import java.text.SimpleDateFormat
import java.util.Date
import jonathanfinerty.once.Once
import kotlinx.android.synthetic.main.member_activity_transaction_records.*
import kotlinx.android.synthetic.main.member_adapter_transaction_records.view.*

//交易记录
class TransactionRecordsActivity : BaseActivity() {
    // Holds the dialog from the latest load; loadOrders dismisses any earlier one before it
    // creates a new one, so retries do not stack dialogs.
    var loadingDialog: LoadingDialog? = null
    // Assigned in initView, which onCreate runs before loadOrders, so dispatchOrders can use it
    // without an uninitialized-property error.
    lateinit var mAdapter: BaseAdapter<OrderInfoBean>

    companion object {
        @JvmStatic
        fun start(
            activity: Activity
        ) {
            activity.startActivity(Intent(activity, TransactionRecordsActivity::class.java))
            // Passing 0 for both animation resources turns off the opening transition.
            activity.overridePendingTransition(0, 0)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.member_activity_transaction_records)
        initView()
        loadOrders()
        bindClickListeners()
    }

    /**
     * 初始化视图部分
     */
    private fun initView() {
        EventTracker.track("交易记录", "页面曝光")
        LayoutUtil.setViewPadding(rvContent, 0F, 40F, 0F, 40F)
        rvContent.layoutManager = LinearLayoutManager(this)
        mAdapter = object :
            BaseAdapter<OrderInfoBean>(R.layout.member_adapter_transaction_records) {
            /**
             * 填充数据
             */
            override fun convert(holder: BaseViewHolder, item: OrderInfoBean) {
                holder.itemView.tvName.text = "宝宝巴士超级VIP-${item.orderName}"
                holder.itemView.tvPrice.text = "¥ ${item.price}"
                // The pattern uses the device's default locale and time zone; payDate is passed to
                // Date, so it is read as epoch milliseconds.
                val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
                holder.itemView.tvPayDate.text =
                    "购买时间：${sdf.format(Date(item.payDate))}"
                holder.itemView.tvOrderNo.text =
                    "订单编号：${item.orderNo}"
                holder.itemView.tvChannelTypeName.text = "支付方式：${item.channelTypeName}"
                //低版本系统上让阴影视图高度与内容一致
                if (Build.VERSION.SDK_INT <= 19) {
                    holder.itemView.rlContent.post {
                        val shadowParams = holder.itemView.roundShadowView
                            .layoutParams as ViewGroup.LayoutParams
                        shadowParams.height = holder.itemView.rlContent.height
                        holder.itemView.roundShadowView.layoutParams = shadowParams
                    }
                }
            }
        }
        rvContent.adapter = mAdapter
    }

    private fun loadOrders() {
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
        // also both shows the new dialog and stores it in the field.
        loadingDialog = LoadingDialog.Builder().create(this).also { it.show() }
        // Only orderInfoCallBack and fail act here; the other hooks are left empty, so this page
        // shows no loading, toast or login prompts of its own from the presenter.
        VipModelPresenter(null).getAppVipOrderList(object : IOrderInfoListCallBack {
            override fun orderInfoCallBack(orderInfoBeanList: MutableList<OrderInfoBean>) {
                loadingDialog?.dismiss()
                dispatchOrders(orderInfoBeanList)
            }

            override fun fail(error: ErrorEntity?) {
                loadingDialog?.dismiss()
                // Failure is passed as null, so it is handled the same way as an empty result.
                dispatchOrders(null)
            }

            override fun hideLoadingDialog() {
            }

            override fun needSmsCodeCheckLogin() {
            }

            override fun onAfter() {
            }

            override fun reLogin() {
            }

            override fun showLoadingDialog() {
            }

            override fun showToast(msg: String?) {
            }

        })
    }

    override fun registerOrientationEventListener() = true

    override fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {
        super.onNotchUpdate(left, top, right, bottom)
        // Moves the close button right by the left inset so it stays clear of a cutout on that
        // edge.
        rlClose.translationX = left.toFloat()
    }

    private fun dispatchOrders(list: MutableList<OrderInfoBean>?) {
        // Null and empty both lead here, and the network check decides which state to show; for
        // example, a failed request while connected shows the empty state, not no-network.
        if (list.isNullOrEmpty()) {
            if (NetUtil.isNetActive()) {
                layError.showEmpty()
            } else {
                layError.showNoNet()
            }
        } else {
            // A non-empty list replaces the adapter data and hides the error layer.
            mAdapter.setData(list)
            layError.hideLayout()
        }
    }

    private fun bindClickListeners() {
        rlClose.setOnClickListener {
            finish()
        }
        layError.setOnClickListener {
            // beenDone returns true if this tag was marked within the last 800 ms, so a second tap
            // inside that window is dropped; the tag is the view id as text.
            if (Once.beenDone(800, layError.id.toString())) {
                return@setOnClickListener
            }
            Once.markDone(layError.id.toString())
            loadOrders()
        }
    }

}
