/*
 * Shows a scrolling list of member questions with their answers, plus a close button. start opens
 * the screen with no transition; onCreate sets the layout, then initView builds the list adapter
 * and stores it through setAdapter, loadQuestions fills it, and setupCloseButton wires closing.
 * initView must run before loadQuestions, because the adapter getter throws until setAdapter has
 * stored a value. Every method first asks PatchProxy.proxy, with changeQuickRedirect, whether the
 * call is taken over, and returns at once when isSupported is true.
 */
package com.jalnoren.plugin.membercenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.base.BaseAdapter
import com.jalnoren.base.BaseViewHolder
import com.jalnoren.plugin.membercenter.R
import com.jalnoren.plugin.membercenter.bean.VipQuestionBean
import com.jalnoren.plugin.membercenter.analytics.EventTracker
import com.jalnoren.plugin.membercenter.repository.VipQuestionRepository
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundShadowView
import com.ralbetec.jalnoren.baseservice.template.BaseActivity
import com.superdo.magina.autolayout.util.LayoutUtil
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 常见问题页面
 */
class MemberQuestionActivity : BaseActivity() {
    companion object {
        /**
         * Read by every PatchProxy.proxy call in this class, including the anonymous adapter's
         * convert; its value decides whether those calls report isSupported and skip their normal
         * bodies.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun start(activity: Activity) {
            if (PatchProxy.proxy(arrayOf<Any?>(activity), null, changeQuickRedirect, true, "do(Activity)", arrayOf<Class<*>?>(Activity::class.java), Void.TYPE).isSupported) {
            return
            }
            activity.startActivity(Intent(activity, MemberQuestionActivity::class.java))
            // Passing 0 for both animations makes the screen appear without any enter or exit
            // transition.
            activity.overridePendingTransition(0, 0)
        }
    }

    /**
     * Backing store for adapter; it stays null until initView passes the new adapter to
     * setAdapter.
     */
    private var adapterField: BaseAdapter<VipQuestionBean>? = null
    val adapter: BaseAdapter<VipQuestionBean>
    get() {
        // When PatchProxy takes over this getter, its result is returned instead of the stored
        // adapter.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "if()", arrayOf<Class<*>?>(), BaseAdapter::class.java)
        if (patchProxyResult?.isSupported == true) {
            return patchProxyResult.result as BaseAdapter<VipQuestionBean>
        }
        // Reading adapter before setAdapter has run throws, so any access before initView fails.
        return adapterField ?: throw UninitializedPropertyAccessException("lateinit property mAdapter has not been initialized")
    }
    fun setAdapter(value: BaseAdapter<VipQuestionBean>) {
        if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "do(BaseAdapter)", arrayOf<Class<*>?>(BaseAdapter::class.java), Void.TYPE).isSupported) {
            return
        }
        adapterField = value
    }

    override fun registerOrientationEventListener(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, "onCreate(Bundle)", arrayOf<Class<*>?>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initView, setupCloseButton and onNotchUpdate look
        // up rvContent and rlClose by id.
        setContentView(R.layout.member_activity_member_question)
        initView()
        loadQuestions()
        setupCloseButton()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "new()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
        EventTracker.track("常见问题", "页面曝光")
        // Gives the list top and bottom padding of 40 and no side padding.
        LayoutUtil.setViewPadding(findViewById<RecyclerView>(R.id.rvContent), 0f, 40f, 0f, 40f)
        findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(this)
        // Each row shows one question and its answer in member_adapter_question. The also call
        // stores this adapter so that loadQuestions can reach it.
        findViewById<RecyclerView>(R.id.rvContent).adapter = object : BaseAdapter<VipQuestionBean>(R.layout.member_adapter_question) {
            override fun convert(holder: BaseViewHolder, bean: VipQuestionBean) {
                if (PatchProxy.proxy(arrayOf<Any?>(holder, bean), this, changeQuickRedirect, false, "do(BaseViewHolder,VipQuestionBean)", arrayOf<Class<*>?>(BaseViewHolder::class.java, VipQuestionBean::class.java), Void.TYPE).isSupported) return
                holder.itemView.findViewById<AutoTextView>(R.id.tvQuestion).text = bean.question
                holder.itemView.findViewById<AutoTextView>(R.id.tvAnswer).text = bean.answer
                if (android.os.Build.VERSION.SDK_INT<=19) {
                    // Match the shadow's height to the laid-out content on old devices
                    holder.itemView.findViewById<AutoLinearLayout>(R.id.rlContent).post {
                        // This runs after rlContent has been laid out, so the height copied to the
                        // shadow is the measured height rather than a value taken before layout.
                        val roundShadowViewLayoutParams = holder.itemView.findViewById<AutoRoundShadowView>(R.id.roundShadowView).getLayoutParams()
                        roundShadowViewLayoutParams.height = holder.itemView.findViewById<AutoLinearLayout>(R.id.rlContent).height
                        holder.itemView.findViewById<AutoRoundShadowView>(R.id.roundShadowView).setLayoutParams(roundShadowViewLayoutParams)
                    }
                }
            }
        }.also { setAdapter(it) }
    }

    private fun loadQuestions() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "try()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
        // The list from getQuestions appears at once. fetch's success callback then passes the
        // fetched list to setData again, and because the error callback is empty, a failed fetch
        // leaves the first list shown.
        adapter.setData(VipQuestionRepository.getQuestions())
        VipQuestionRepository.fetch({ questions -> adapter.setData(questions) }, {  /* errors are ignored */
        }
        )
    }

    private fun setupCloseButton() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "for()", arrayOf<Class<*>?>(), Void.TYPE).isSupported) return
        findViewById<AutoRelativeLayout>(R.id.rlClose).setOnClickListener {
            // Closing only finishes the activity; no result is set for the caller.
            finish()
        }
    }

    override fun onNotchUpdate(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(paddingLeft, paddingTop, paddingRight, paddingBottom), this, changeQuickRedirect, false, "onNotchUpdate(int,int,int,int)", arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE).isSupported) {
            return
        }
        super.onNotchUpdate(paddingLeft, paddingTop, paddingRight, paddingBottom)
        // Shifts the close button right by the left inset, so a cutout on the left edge moves it
        // over by that amount.
        findViewById<AutoRelativeLayout>(R.id.rlClose).translationX = paddingLeft.toFloat()
    }

    fun doNothing() {
    }
}
