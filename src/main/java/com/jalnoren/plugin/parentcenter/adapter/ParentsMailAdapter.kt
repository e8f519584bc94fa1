/*
 * Backs a RecyclerView list of parent-center mail: each MailBean becomes a row with its title, a
 * month.day send date and an unread dot, and lists of 30 or more mails get one extra footer row
 * after the mails. getItemCount and getItemViewType share one rule: positions below mailList.size
 * are mail rows, and the single position past the end is the footer. onCreateViewHolder picks the
 * row layout from that type, and onBindViewHolder fills only mail rows. Every overridden method
 * and property setter first asks Robust's PatchProxy whether a patch handles the call, and if so
 * returns the patched result or skips its own body.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.superdo.magina.autolayout.widget.AutoTextView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @desc 家长中心  邮箱
 */

class ParentsMailAdapter(context: Context, mailList: MutableList<MailBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The setter passes the new value to PatchProxy first; if a patch reports the call as handled,
     * the backing field keeps its old value.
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
     * getItemCount, getItemViewType and onBindViewHolder all read this list, so the row count and
     * row kinds follow whatever list is stored here; the setter is gated by PatchProxy like the
     * one for context.
     */
    var mailList:List<MailBean>  = mailList
        set(mailList) {
            if (PatchProxy.proxy(
                    arrayOf<Any>(mailList),
                    this,
                    changeQuickRedirect,
                    false,
                    "do(List)",
                    arrayOf<Class<*>>(MutableList::class.java),
                    Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = mailList
        }
    /**
     * Built once in init from the constructor's context; onCreateViewHolder dereferences it with
     * !!, so it must stay non-null.
     */
    var inflater: LayoutInflater? = null
    /**
     * Optional; while it is null, taps on mail rows do nothing.
     */
    var listener: OnItemClickListener? = null
    /**
     * Produces a two-digit month, a dot and a two-digit day, with no year or time.
     */
    private val dateFormat = SimpleDateFormat("MM.dd", Locale.CHINA)

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getItemCount(): Int {
        // When a patch is active and supports getItemCount, its boxed result replaces the count
        // computed below.
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "getItemCount()", arrayOf<Class<*>>(), Int::class.javaPrimitiveType)

        if (patchRedirect.isSupported) {
            return patchRedirect.result as Int
        }
        // One extra row for the "more" footer once the list is long enough
        return if (mailList.size >= 30) {
            // For example, 30 mails give 31 rows with the last one as the footer, while 29 mails
            // give 29 rows and no footer.
            mailList.size + 1
        } else {
            mailList.size
        }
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
        // Only the extra row added by getItemCount reaches TYPE_MORE; for example, position 30 in
        // a 30-mail list.
        return if (position < mailList.size) {
            TYPE_MESSAGE
        } else {
            TYPE_MORE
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
        // Footer rows are created but never bound here, so they show only their static layout.
        if (holder is MessageViewHolder) {
            // position is below mailList.size here, since only such positions are typed as mail
            // rows. startTime is multiplied by 1000 because Date takes milliseconds, so it is read
            // as seconds: 86400 becomes 86,400,000 ms.
            val bean = mailList[position]
            //设置是否为已读状态
            if (bean.isHaveRead) {
                holder.itemView.findViewById<View>(R.id.red_point).visibility = View.GONE
            } else {
                holder.itemView.findViewById<View>(R.id.red_point).visibility = View.VISIBLE
            }
            //邮件内容
            (holder.itemView.findViewById<View>(R.id.tv_message) as AutoTextView).text =
                bean.title
            //发送邮件的时间
            (holder.itemView.findViewById<View>(R.id.tv_time) as AutoTextView).text =
                dateFormat.format(Date(bean.startTime * 1000))
            // The listener field is read at click time, so a listener set after binding still
            // receives the tap, along with the position this row was bound at.
            holder.itemView.setOnClickListener(View.OnClickListener { if (listener != null) listener!!.onItemClick(position) })
        }
    }

    /**
     * onItemClick receives the mail's index in mailList.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(parent,
            viewType), this, changeQuickRedirect, false, "onCreateViewHolder(ViewGroup,int)", arrayOf<Class<*>>(
            ViewGroup::class.java, Int::class.java), RecyclerView.ViewHolder::class.java)

        if (patchRedirect.isSupported) {
            return patchRedirect.result as RecyclerView.ViewHolder
        }

        var holder: RecyclerView.ViewHolder
        // viewType comes from getItemViewType, and any unknown value falls back to the mail
        // layout.
        holder = when (viewType) {
            TYPE_MESSAGE -> MessageViewHolder(
                inflater!!.inflate(
                    R.layout.item_parents_mail,
                    null
                )
            )

            TYPE_MORE -> MoreViewHolder(
                inflater!!.inflate(
                    R.layout.item_parents_mail_bottom,
                    null
                )
            )

            else -> MessageViewHolder(
                inflater!!.inflate(
                    R.layout.item_parents_mail,
                    null
                )
            )
        }
        return holder
    }

    /**
     * These holders cache no views; each bind looks up the child views by id.
     */
    class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val TYPE_MESSAGE = 0
        private const val TYPE_MORE = 1
    }
}
