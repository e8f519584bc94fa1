/*
 * Backs a RecyclerView of usage-log entries, where each UseLogItemBean is shown either as a time
 * header (bean type 0) or as a content row, both displaying HTML-formatted text. getItemViewType
 * reads the bean's type, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills the text views according to the holder class it receives. The item count is simply
 * logItems.size, with no extra rows. Every overridden method and setter first consults PatchProxy,
 * then returns a patched result or skips its body when a patch supports the call.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.UseLogItemBean
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * @desc 家长中心  使用记录
 */

class UseLogAdapter(context: Context, logItems: List<UseLogItemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Gated setter: when a patch supports the call, the old context stays in place.
     */
    var context:Context = context
        set(context) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(context),
                    this,
                    changeQuickRedirect,
                    false,
                    "do(Context)",
                    arrayOf<Class<*>>(Context::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = context
        }
    /**
     * The count, type and bind methods all read this list, so rows and their kinds follow the list
     * stored here.
     */
    var logItems:List<UseLogItemBean> = logItems
        set(logItems) {
            if (PatchProxy.proxy(arrayOf<Any>(logItems),
                    this,
                    changeQuickRedirect,
                    false,
                    "do(List)",
                    arrayOf<Class<*>>(MutableList::class.java),
                    Void.TYPE).isSupported) {
                return
            }
            field = logItems
        }
    /**
     * Set in init and dereferenced with !! in onCreateViewHolder, so it must not be cleared.
     */
    var inflater: LayoutInflater? = null

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {

        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "getItemCount()", arrayOf<Class<*>>(), Int::class.javaPrimitiveType)

        // One row per bean, so an empty list gives zero rows.
        return if (patchRedirect.isSupported) patchRedirect.result as Int else logItems.size
    }

    override fun getItemViewType(position: Int): Int {
        val patchRedirect = PatchProxy.proxy(
            arrayOf<Any>(position),
            this,
            changeQuickRedirect,
            false,
            "getItemViewType(int)",
            arrayOf<Class<*>>(Int::class.java),
            Int::class.javaPrimitiveType
        )
        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        val bean = logItems[position]
        // Only type 0 makes a time header; any other value, such as 1 or 2, gives a content row.
        return if (bean != null && bean.type == 0) {
            TYPE_TIME
        } else {
            TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(holder, position),
                this,
                changeQuickRedirect,
                false,
                "onBindViewHolder(RecyclerView\$ViewHolder,int)",
                arrayOf<Class<*>>(
                    RecyclerView.ViewHolder::class.java,
                    Int::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        val bean = logItems[position]
        // Branching on the holder class rather than re-reading the bean type keeps binding matched
        // to the layout actually inflated for this row. Html.fromHtml parses time, contentTime and
        // content as HTML, so tags in them are rendered as styling instead of shown literally.
        if (holder is TimeViewHolder) {
            (holder.itemView.findViewById<View>(R.id.tv_time) as AutoTextView).text =
                Html.fromHtml(bean.time)
        } else if (holder is ContentViewHolder) {
            (holder.itemView.findViewById<View>(R.id.tv_content_time) as AutoTextView).text =
                Html.fromHtml(bean.contentTime)
            (holder.itemView.findViewById<View>(R.id.tv_content) as AutoTextView).text =
                Html.fromHtml(bean.content)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(parent,
            viewType), this, changeQuickRedirect, false, "onCreateViewHolder(ViewGroup,int)", arrayOf<Class<*>>(
            ViewGroup::class.java, Int::class.java), RecyclerView.ViewHolder::class.java)

        if (patchRedirect.isSupported) {
            return patchRedirect.result as RecyclerView.ViewHolder
        }

        val holder: RecyclerView.ViewHolder
        // Unknown view types fall back to the time layout.
        when (viewType) {
            TYPE_TIME -> holder = TimeViewHolder(
                inflater!!.inflate(
                    R.layout.item_use_log_time,
                    null
                )
            )

            TYPE_CONTENT -> holder = ContentViewHolder(
                inflater!!.inflate(
                    R.layout.item_use_log_content,
                    null
                )
            )

            else -> holder = TimeViewHolder(
                inflater!!.inflate(
                    R.layout.item_use_log_time,
                    null
                )
            )
        }
        return holder
    }

    /**
     * These holders keep no view references; binding finds the text views by id each time.
     */
    class TimeViewHolder  (itemView: View) : RecyclerView.ViewHolder(itemView)

    class ContentViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * changeQuickRedirect is the static field PatchProxy checks for this class. TYPE_TIME matches
     * bean type 0, and TYPE_CONTENT covers every other type.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val TYPE_TIME = 0
        private const val TYPE_CONTENT = 1
    }
}
