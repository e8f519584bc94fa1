/*
 * Card that lists entitlement images fetched from the network, with an entry that opens a detail
 * dialog. initView inflates the card, draws the border, binds the click and requests a shadow
 * sync. loadPrivileges must be called from outside. It fetches on the io scheduler, handles the
 * result on the main thread and rebuilds llPrivilege with one ImageView per usable image. Each
 * bitmap arrives through PrivilegeBitmapListener, which calls requestShadowSync again. On API 19
 * and below, that keeps roundShadowView as tall as rlContent while images change the content
 * height.
 */
package com.jalnoren.plugin.membercenter.ui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.jalnoren.app.App
import com.jalnoren.plugin.membercenter.R
import com.jalnoren.plugin.membercenter.analytics.EventTracker
import com.jalnoren.plugin.membercenter.api.BrandConfigApi
import com.jalnoren.plugin.membercenter.bean.EntitlementImgBean
import com.jalnoren.plugin.membercenter.manager.VipAgreementDialog
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.bbnetwork.BBListResponse
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import com.ralbetec.jalnoren.core.image.ImageLoaderManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.member_layout_privilege.view.*

/**
 * desc: 权益详情
 */
class MemberPrivilegeLayout : RelativeLayout {

    /************************************构造方法******************************************/
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /************************************初始化方法******************************************/
    private fun initView(context: Context) {
        clipChildren = false
        clipToPadding = false

        inflate(context, R.layout.member_layout_privilege, this)

        ShapeBuilder.create()
            .stroke(2F, R.color.member_privilege_adapter_border)
            .radius(20F)
            .build(vBgBorder)

        //权益详情跳转点击事件
        bindEquityClick()

        //同步阴影
        requestShadowSync()
    }

    /************************************自定义方法******************************************/
    private fun bindEquityClick() {
        // Every click logs an entry event. The exposure event is logged only when showVipDetail
        // returns true.
        rlEquityInfo.setOnClickListener {
            EventTracker.track("权益详情", "入口点击")
            if (VipAgreementDialog.showVipDetail(App.get().curAct)) {
                EventTracker.track("权益详情", "页面曝光")
            }
        }
    }

    fun loadPrivileges() {
        BrandConfigApi.get().getEntitlementImgs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BBResponseObserver<BBListResponse<EntitlementImgBean>>() {
                override fun onSuccess(response: BBListResponse<EntitlementImgBean>) {
                    super.onSuccess(response)
                    // Both a success flag and a non-null first item are needed. Otherwise, the
                    // previously shown images stay untouched.
                    if (response.isSuccess && response.firstData != null) {
                        // Clearing first keeps repeated calls from stacking duplicate images.
                        llPrivilege.removeAllViews()
                        requestShadowSync()
                        for (data in response.data) {
                            // Items with a null or empty img are skipped without adding a view.
                            if (!data.img.isNullOrEmpty()) {
                                val imageView = ImageView(context)
                                // adjustViewBounds with a WRAP_CONTENT height lets each image's
                                // height follow its bitmap's aspect ratio at full width.
                                imageView.adjustViewBounds = true
                                imageView.scaleType = ImageView.ScaleType.FIT_XY
                                llPrivilege.addView(
                                    imageView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                                // Loading is asynchronous. The listener sets the bitmap later and
                                // resyncs the shadow once the image's height is known.
                                ImageLoaderManager.getInstance()
                                    .loadBitmap(
                                        context, data.img, PrivilegeBitmapListener(
                                            imageView, this@MemberPrivilegeLayout
                                        )
                                    )
                            }
                        }
                    }
                }
            })
    }

    /**
     * 4.4及以下在布局后同步阴影高度
     */
    fun requestShadowSync() {
        // Does nothing above API 19, so the shadow keeps its layout-defined height there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Posting waits for a layout pass so rlContent.height reflects the current children.
            rlContent.post {
                syncShadowHeight()
            }
        }
    }

    // The height is reassigned through layoutParams so the view requests a new layout.
    private fun syncShadowHeight() {
        val lp = roundShadowView.layoutParams
        lp.height = rlContent.height
        roundShadowView.layoutParams = lp
    }

    fun release() {

    }
}
