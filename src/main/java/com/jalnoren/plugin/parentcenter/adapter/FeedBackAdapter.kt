/*
 * Shows a list of strings as single-choice radio buttons in a RecyclerView. The adapter stores the
 * chosen index in selectedPosition, which starts at -1 so no row is checked. A click stores the
 * holder's position, rebinds every row so only that one stays checked, and then passes the index
 * to the listener, if one is set.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.widget.BBRadioButton
import com.jalnoren.utils.LayoutUtil

/**
 * Description：问题反馈界面的列表的adapter
 */
class FeedBackAdapter(
    // 上下文
    val context: Context,
    // 数据
    private val items: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 布局解析器
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    // 已选择的文本索引，默认是-1
    private var selectedPosition = -1
    // 文本的监听事件
    private var listener: OnItemSelectListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // Sets both true and false, because recycled rows may still hold the checked state
            // from an earlier item.
            holder.radioButton.isChecked = selectedPosition == position
            holder.radioButton.text = items[position]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_radiobutton, parent, false)
        return ViewHolder(view)
    }

    /**
     * Passing null removes the listener, and later clicks then only move the selection.
     */
    fun setOnItemSelectListener(listener: OnItemSelectListener?) {
        this.listener = listener
    }

    // 列表条目的ViewHolder
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        var radioButton: BBRadioButton

        init {
            radioButton = itemView.findViewById(R.id.rb_type)
            LayoutUtil.initPadding(radioButton, 90f, 15f, 30f, 15f)
            radioButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no
            // current position, the same value as no selection.
            selectedPosition = getAdapterPosition()
            // A full rebind clears the check on the row that was selected before.
            notifyDataSetChanged()

            listener?.item(selectedPosition)
        }
    }

    // 文本的监听接口
    interface OnItemSelectListener {
        /**
         * 当前列表的条目被点击事件
         *
         * @param position 点击的条目的索引
         */
        fun item(position: Int)
    }
}
