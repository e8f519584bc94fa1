/*
 * Shows a checkable list of SonPackageBean entries in a RecyclerView, framed by a header row with
 * storage text and an empty footer row. Row 0 is the header, rows 1 to size are items, and row
 * size+1 is the footer, so item row p binds sonPackages[p - 1]. The checked flag is stored on each
 * bean, not in the adapter, so it survives row recycling and list replacement. A tap on a row, or
 * selectAll, changes the flags, restyles the rows and then calls listener.onConfirm so the owner
 * can read the new selection.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.base.SonPackageBean
import com.jalnoren.plugin.parentcenter.dialogutil.ClickTracker
import com.jalnoren.plugin.parentcenter.listener.OnConfirmListener
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.utils.ApkUtil
import com.jalnoren.widgets.RoundImageView
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.superdo.magina.autolayout.widget.AutoTextView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Description：下载游戏的列表的adapter
 */
class DownloadAdapter(
    var context: Context,
    var sonPackages: List<SonPackageBean>,
    var listener: OnConfirmListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in the init block at the end of the class and used only when view holders are
     * created.
     */
    private val inflater: LayoutInflater

    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
    /**
     * Shown in the header row; a new value appears only after that row is bound again, for example
     * after notifyDataSetChanged or notifyItemChanged(0).
     */
    var usedSpace = "0M"
    var freeSpace = "0M"

    /**
     * Sets the flag on every bean and rebinds all rows so the check icons match, then tells the
     * listener the selection changed.
     */
    fun selectAll() {
        for (datum in sonPackages) {
            datum.setChecked(true)
        }
        notifyDataSetChanged()
        listener.onConfirm()
    }

    override fun getItemCount(): Int {
        // Two extra rows for the header and footer: 3 packages give 5 rows, and an empty list
        // still gives 2.
        return sonPackages.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        var type = VIEW_TYPE_ITEM
        if (position == 0) {
            type = VIEW_TYPE_HEAD
        } else if (position == sonPackages.size + 1) {
            type = VIEW_TYPE_BOTTOM
        }
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeadViewHolder) {
            val tvSdSize = holder.itemView.findViewById<AutoTextView>(R.id.tv_sd_size)
            tvSdSize.text = "存储空间:已用$usedSpace/剩余$freeSpace"
        } else if (holder is ItemViewHolder) {
            // Shifts past the header row: position 1 binds index 0.
            holder.bind(sonPackages[position - 1])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val view: View
        when (viewType) {
            VIEW_TYPE_HEAD -> {
                view = inflater.inflate(R.layout.item_game_son_package_head, parent, false)
                holder = HeadViewHolder(view)
            }

            VIEW_TYPE_BOTTOM -> {
                view = inflater.inflate(R.layout.item_game_son_package_bottom, parent, false)
                holder = BottomViewHolder(view)
            }

            else -> {
                // The layout depends on ApkUtil.isTalk2kiki(), so both layouts must contain every
                // view id that bind and updateCheckedState look up.
                view = if (ApkUtil.isTalk2kiki()) {
                    inflater.inflate(
                        R.layout.item_game_son_package_talk2kiki, parent, false
                    )
                } else {
                    inflater.inflate(R.layout.item_game_son_package, parent, false)
                }
                holder = ItemViewHolder(view)
            }
        }
        return holder
    }

    fun replaceSonPackages(list: List<SonPackageBean>) {
        // Keeps the given list without copying it, so checked flags already set on those beans are
        // shown as they are.
        this.sonPackages = list
        notifyDataSetChanged()
    }

    private inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The click listener reads this field on each tap, so a recycled holder toggles the bean
         * it is currently bound to.
         */
        var sonPackage: SonPackageBean? = null
        fun bind(data: SonPackageBean) {
            sonPackage = data
            itemView.findViewById<AutoTextView>(R.id.tv_name).text = data.getName()
            itemView.findViewById<AutoTextView>(R.id.tv_describe).text = data.getDescribe()
            // The same image serves as placeholder and as error image.
            val placeHolderId = if (ApkUtil.isTalk2kiki()) R.mipmap.ic_default_video_cache
            else R.mipmap.default_icon
            ImageLoaderManager.getInstance().loadImage(
                itemView.findViewById<ImageView>(R.id.img_app),
                "file://" + data.getIconPath(),
                ImageLoadConfig.Builder()
                    .setAsBitmap(true)
                    .setPlaceHolderResId(placeHolderId)
                    .setErrorResId(placeHolderId)
                    .build()
            )
            // Set again on every bind, replacing the listener from the previous binding of this
            // holder.
            itemView.findViewById<RoundImageView>(R.id.img_bg).setOnClickListener { v: View? ->
                if (ClickGuard.isFastClick()) {
                    return@setOnClickListener
                }
                ClickTracker.track("check_box")
                if (sonPackage != null) {
                    // Flips the flag on the bean and restyles only this row directly, without
                    // notifying the adapter.
                    sonPackage!!.setChecked(!sonPackage!!.isChecked)
                    updateCheckedState(sonPackage!!.isChecked)
                    listener.onConfirm()
                }
            }
            // Also resets a recycled row's visuals to the new bean's state.
            if (sonPackage != null) {
                updateCheckedState(sonPackage!!.isChecked)
            }
        }

        /**
         * Sets both the check icon and the row background, so each state must set both views.
         */
        fun updateCheckedState(isChecked: Boolean) {
            if (isChecked) {
                val cb = itemView.findViewById<ImageView>(R.id.cb_son_package)
                cb.setBackgroundResource(R.mipmap.icon_eyecare_model_selected)
                val imgBg = itemView.findViewById<RoundImageView>(R.id.img_bg)
                imgBg.setBackgroundResource(R.color.selected_son_package_color)
            } else {
                val cb = itemView.findViewById<ImageView>(R.id.cb_son_package)
                cb.setBackgroundResource(R.mipmap.icon_eyecare_model_uncheck)
                val imgBg = itemView.findViewById<RoundImageView>(R.id.img_bg)
                imgBg.setBackgroundResource(R.color.normal_son_package_color)
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_HEAD = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_BOTTOM = 2
    }

    init {
        this.inflater = LayoutInflater.from(context)
    }
}
