/*
 * A purchased-items row that joins item names into one ellipsizing line. It shows a rounded "more"
 * button only while that line is truncated. The text view's ellipsis callback toggles the button,
 * and taps on the button are debounced and forwarded to moreClickFunction.
 */
package com.jalnoren.plugin.parentcenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.ClickUtils
import com.jalnoren.utils.CollectionUtil
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import kotlinx.android.synthetic.main.view_already_purchase.view.*

/**
 * Describe:已购买的视图
 */
class AlreadyPurchaseLinearLayout @JvmOverloads constructor(private val mContext: Context, private val mAttrs: AttributeSet? = null, private val mDefStyleAttr: Int = 0) :
    AutoLinearLayout(mContext, mAttrs, mDefStyleAttr) {
    // Set by the owner. While it is null, taps on the more button do nothing.
    var moreClickFunction: (() -> Unit)? = null

    init {
        View.inflate(mContext, R.layout.view_already_purchase, this)
        initViews()
    }

    private fun initViews() {

        ShapeBuilder.create()
            .radius(6f)
            .solid(R.color.pc_already_purchase_more_bg)
            .build(alreadyPurchaseMoreLl)

        alreadyPurchaseMoreLl.setOnClickListener {
            if (ClickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            moreClickFunction?.invoke()
        }

        // The text view reports truncation after it draws, so the button's visibility follows the
        // current text and width.
        alreadyPurchaseTv.ellipsisFunction = EllipsisVisibilityFunction(this)
    }

    fun setAlreadyPurchaseList(list: List<String>) {
        if (CollectionUtil.isEmpty(list)) {
            alreadyPurchaseTv.text = ""
            return
        }
        val builder = StringBuilder()
        // Puts "、" between items but not after the last, so ["a","b","c"] becomes "a、b、c".
        list.forEachIndexed { index, item ->
            builder.append(item)
            if (index != list.size - 1) {
                builder.append("、")
            }
        }
        alreadyPurchaseTv.text = builder.toString()
    }

    override fun onRelease() {

    }

    // Uses INVISIBLE rather than GONE when the text fits, so the button keeps its space and the
    // row layout does not shift.
    private class EllipsisVisibilityFunction(private val layout: AlreadyPurchaseLinearLayout) : (Boolean) -> Unit {
        override fun invoke(isEllipsis: Boolean) {
            if (isEllipsis) {
                with(layout) {
                    alreadyPurchaseMoreLl.visibility = View.VISIBLE
                }
            } else {
                layout.alreadyPurchaseMoreLl.visibility = View.INVISIBLE
            }

        }

    }
}
