/*
 * Backs a RecyclerView list of cache entries for clearing: a header showing storage usage, one row
 * per entry, and a footer. Each row's checked flag is kept on its KikiCacheInfoBean. Toggling a
 * row or calling selectAll changes the bean and then calls listener.onConfirm, so the owner can
 * react to the new selection. Row positions are offset by one for the header, and updateItems
 * replaces the list and refreshes every row.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.KikiCacheInfoBean
import com.jalnoren.plugin.parentcenter.listener.OnConfirmListener
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.utils.ApkUtil
import com.jalnoren.widgets.RoundImageView
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 *描述：缓存清理适配器
 */
class CacheAdapter(context: Context, list: List<KikiCacheInfoBean>, dmif: OnConfirmListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context = context
        set(value) {
            field = value
        }
    var items: List<KikiCacheInfoBean> = list
        set(value) {
            field = value
        }
    var listener: OnConfirmListener = dmif
        set(value) {
            field = value
        }
    /**
     * Created once from the constructor's context; assigning the context property later does not
     * change it.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    companion object {
        private const val TYPE_HEAD = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_BOTTOM = 2
    }

    /**
     * Read only when the header is bound, so a new value shows after the next full refresh, such
     * as from updateItems or selectAll.
     */
    var usedSize = "0M"
        set(value) {
            field = value
        }

    var freeSize = "0M"
        set(value) {
            field = value
        }

    /**
     * Only sets flags to true, so rows already checked stay checked. The listener is called once
     * after the refresh, even for an empty list.
     */
    fun selectAll() {
        for (bean in items) {
            bean.isChecked = true
        }
        notifyDataSetChanged()
        listener.onConfirm()
    }

    fun updateItems(list: List<KikiCacheInfoBean>) {
        this.items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Two extra slots hold the header and the footer. For example, 3 items give 5 positions: 0
        // is the header, 1 to 3 are items and 4 is the footer. With no items the count is 2, and
        // position 1 is the footer.
        return items.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEAD
        } else if (position == items.size + 1) {
            TYPE_BOTTOM
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_HEAD -> {
                val view = inflater.inflate(R.layout.item_game_son_package_head, parent, false)
                holder = HeadHolder(view)
            }

            TYPE_BOTTOM -> {
                val view = inflater.inflate(R.layout.item_game_son_package_bottom, parent, false)
                holder = BottomHolder(view)
            }

            else -> {
                // Both row layouts are bound by the same holder, so they must share the view ids
                // that bind looks up.
                val view = if (ApkUtil.isTalk2kiki()) {
                    inflater.inflate(R.layout.item_game_son_package_talk2kiki, parent, false)
                } else {
                    inflater.inflate(R.layout.item_game_son_package, parent, false)
                }
                holder = SonPackageHolder(view)
            }
        }
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadHolder -> {
                holder.itemView.findViewById<AutoTextView>(R.id.tv_sd_size).text =
                    "存储空间:已用${usedSize}/剩余${freeSize}"
            }

            is SonPackageHolder -> {
                // Shifted by one for the header, so position 1 binds items[0]. The footer holder
                // matches no branch and is left unbound.
                holder.bind(items[position - 1])
            }
        }
    }

    private inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private inner class BottomHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private inner class SonPackageHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var data: KikiCacheInfoBean? = null

        fun bind(data: KikiCacheInfoBean) {
            this.data = data
            itemView.findViewById<AutoTextView>(R.id.tv_name).text = data.name
            itemView.findViewById<AutoTextView>(R.id.tv_describe).text = data.describe
            // iconPath is loaded as a local file, and the same default icon serves as both
            // placeholder and error image.
            val imgUrl = "file://" + data.iconPath
            val defaultIcon = if (ApkUtil.isTalk2kiki()) {
                R.mipmap.ic_default_video_cache
            } else {
                R.mipmap.default_icon
            }
            ImageLoaderManager.getInstance()
                .loadImage(
                    itemView.findViewById(R.id.img_app), imgUrl, ImageLoadConfig.Builder()
                        .setAsBitmap(true)
                        .setPlaceHolderResId(defaultIcon)
                        .setErrorResId(defaultIcon)
                        .build()
                )
            // The listener is set again on every bind, and onItemClick reads holder.data, so a
            // recycled holder toggles the bean it was last bound to.
            itemView.findViewById<RoundImageView>(R.id.img_bg).setOnClickListener {
                onItemClick(this, this@CacheAdapter, it)
            }
            // Restores the visuals from the bean so that a recycled row does not keep the previous
            // entry's checked look.
            this.data?.isChecked?.let { updateCheckState(it) }
        }

        private fun onItemClick(
            holder: SonPackageHolder, adapter: CacheAdapter, view: View
        ) {
            // Taps that ClickGuard reports as too quick are dropped without toggling.
            if (ClickGuard.isFastClick()) {
                return
            }
            holder.data?.let {
                it.isChecked = !it.isChecked
                // Updates this row's views directly instead of notifying the adapter, so no other
                // row is rebound.
                holder.updateCheckState(it.isChecked)
                adapter.listener.onConfirm()
            }
        }

        fun updateCheckState(checked: Boolean) {
            if (checked) {
                itemView.findViewById<ImageView>(R.id.cb_son_package)
                    .setBackgroundResource(R.mipmap.icon_eyecare_model_selected)
                itemView.findViewById<RoundImageView>(R.id.img_bg)
                    .setBackgroundResource(R.color.selected_son_package_color)
            } else {
                itemView.findViewById<ImageView>(R.id.cb_son_package)
                    .setBackgroundResource(R.mipmap.icon_eyecare_model_uncheck)
                itemView.findViewById<RoundImageView>(R.id.img_bg)
                    .setBackgroundResource(R.color.normal_son_package_color)
            }
        }
    }
}
