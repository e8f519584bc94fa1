/*
 * Feedback form shown over the host: it lists the type strings from pc_feedback_types, remembers
 * the chosen position and, on submit, checks the type and the text before posting them through
 * ContactApi. Results arrive on the main thread and either close the page through FragmentListener
 * or show an error toast; the page closes only if the host has set mListener.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.bean.BaseRespBean
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.FeedBackAdapter
import com.jalnoren.plugin.parentcenter.api.ContactApi
import com.jalnoren.plugin.parentcenter.listener.FragmentListener
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.utils.ToastUtil
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * 问题反馈: 选择问题类型, 填写内容后提交
 */
class FeedbackFragment : Fragment() {

    var mListener: FragmentListener? = null

    /**
     * -1 means no type has been chosen yet; otherwise it holds the adapter position that was
     * picked.
     */
    private var selectedType = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_feedback, container, false)
        val types = resources.getStringArray(R.array.pc_feedback_types).toList()
        val adapter = FeedBackAdapter(requireContext(), types)
        adapter.setOnItemSelectListener(object : FeedBackAdapter.OnItemSelectListener {
            override fun item(position: Int) {
                selectedType = position
            }
        })
        view.findViewById<RecyclerView>(R.id.rv_feedback_type).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // An empty click listener consumes taps so they do not reach views behind this page.
        view.setOnClickListener { }
        view.findViewById<View>(R.id.iv_feedback_close).setOnClickListener {
            mListener?.closeCourseIntroduce(this)
        }
        view.findViewById<View>(R.id.btn_feedback_submit).setOnClickListener {
            // The 500 ms window is shared with every other ClickGuard caller, not only with this
            // button.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            submit(types, view.findViewById<EditText>(R.id.et_feedback_content).text.toString().trim())
        }
        return view
    }

    private fun submit(types: List<String>, content: String) {
        // The type is checked before the text, so when both are missing only the type toast shows.
        if (selectedType < 0) {
            ToastUtil.showToastShort("请选择问题类型")
            return
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastShort("请填写问题描述")
            return
        }
        // Sends the type's display text, not its index, e.g. position 1 sends the second string of
        // pc_feedback_types.
        ContactApi.get().postFeedback(types[selectedType], content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BBResponseObserver<BaseRespBean<Any>>() {
                override fun onSuccess(bean: BaseRespBean<Any>) {
                    super.onSuccess(bean)
                    // A reply that arrives but reports failure gets the same toast as a request
                    // failure in onFail, and the form keeps its input.
                    if (bean.isSuccess) {
                        ToastUtil.showToastShort("提交成功，感谢您的反馈")
                        mListener?.closeCourseIntroduce(this@FeedbackFragment)
                    } else {
                        ToastUtil.showToastShort("提交失败，请稍后重试")
                    }
                }

                override fun onFail(response: Response<BaseRespBean<Any>>?, e: Throwable) {
                    super.onFail(response, e)
                    ToastUtil.showToastShort("提交失败，请稍后重试")
                }
            })
    }
}
