/*
 * Shows a RecyclerView list of cached videos between a header row, which shows storage used and
 * free, and a footer row. Position 0 is the header, positions 1 to size are videos, and size+1 is
 * the footer. getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder subtracts one to reach the list index. Each video's selection lives in the
 * isChecked flag of its VideoCacheBean. A tap or selectAll changes that flag and then calls the
 * listener's onConfirm.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.bean.VideoCacheBean
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.listener.OnConfirmListener
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.utils.UrlUtil
import com.jalnoren.widgets.RoundImageView
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.superdo.magina.autolayout.widget.AutoTextView
import java.io.File

class VideoCacheAdapter(
    private var context: Context,
    private var videoList: List<VideoCacheBean>,
    private var listener: OnConfirmListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row kinds that getItemViewType returns and onCreateViewHolder switches on.
     */
    companion object {
        private const val VIEW_TYPE_HEAD = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_BOTTOM = 2
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val dateFormat = java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.CHINA)

    /**
     * Header texts, read only when the header row is bound. Changing them shows up only after the
     * adapter is notified, for example through refreshList.
     */
    private var usedSize: String = "0M"
    private var freeSize: String = "0M"


    /**
     * Any view type other than head or bottom gets the video item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEAD -> {
                val view = inflater.inflate(R.layout.item_video_cache_head, parent, false)
                HeadViewHolder(view)
            }

            VIEW_TYPE_BOTTOM -> {
                val view = inflater.inflate(R.layout.item_video_cache_bottom, parent, false)
                BottomViewHolder(view)
            }

            else -> {
                val view = inflater.inflate(R.layout.item_video_cache, parent, false)
                VideoViewHolder(view)
            }
        }
    }

    /**
     * With 3 videos there are 5 rows: 0 is the header, 1 to 3 are videos, and 4 (size + 1) is the
     * footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_HEAD
            videoList.size + 1 -> VIEW_TYPE_BOTTOM
            else -> VIEW_TYPE_ITEM
        }
    }

    /**
     * An empty list still yields two rows, the header and the footer.
     */
    override fun getItemCount(): Int {
        return videoList.size + 2 // 第一个item为head，最后一个item为bottom
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadViewHolder -> {
                (holder.itemView.findViewById<AutoTextView>(R.id.tv_sd_size)).text = "存储空间:已用$usedSize/剩余$freeSize"
            }

            is VideoViewHolder -> {
                // 调整 实际item position
                val itemPosition = position - 1
                // The header takes position 0, so position 1 maps to videoList[0].
                holder.bind(videoList[itemPosition])
            }

            else -> {}
        }
    }

    private inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }


    private inner class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * The bound bean is kept so that the click listener acts on whichever item this recycled
     * holder shows now.
     */
    private inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bean: VideoCacheBean? = null
        fun bind(data: VideoCacheBean) {
            this.bean = data
            (itemView.findViewById<AutoTextView>(R.id.tv_name)).text = data.title
            (itemView.findViewById<AutoTextView>(R.id.tv_describe)).text = data.describe
            // A local image file is used when its path is non-empty and the file exists. Otherwise
            // the resource URL prefix is joined with imgUrl.
            val imgUrl = if (TextUtils.isEmpty(data.imgPath)
                || !File(data.imgPath).exists()
            ) {
                UrlUtil.getUrl4ResourceUrl() + data.imgUrl
            } else {
                "file://" + data.imgPath
            }
            // The same default video icon is shown while loading and when loading fails.
            ImageLoaderManager.getInstance().loadImage(
                (itemView.findViewById<RoundImageView>(R.id.img_app)),
                imgUrl,
                ImageLoadConfig.Builder().setAsBitmap(true)
                    .setPlaceHolderResId(R.mipmap.ic_default_video_cache)
                    .setErrorResId(R.mipmap.ic_default_video_cache)
                    .build()
            )
            (itemView.findViewById<RoundImageView>(R.id.img_bg)).setOnClickListener {
                // Repeated rapid taps are ignored.
                if (ClickGuard.isFastClick()) return@setOnClickListener
                // The flag is flipped on the bean itself, so the choice survives view recycling
                // and is visible through getVideoList. The listener is told after every toggle.
                this.bean?.let {
                    it.isChecked = !it.isChecked
                    updateCheckedState(it.isChecked)
                    listener.onConfirm()
                }
            }
            // The checked look is reapplied on every bind so that a recycled view does not keep
            // the previous item's state.
            this.bean?.isChecked?.let { updateCheckedState(it) }
        }

        /**
         * Two views change together: the checkbox icon and the img_bg background colour.
         */
        fun updateCheckedState(checked: Boolean) {
            if (checked) {
                (itemView.findViewById<ImageView>(R.id.cb_son_package)).setBackgroundResource(
                    R.mipmap.icon_eyecare_model_selected
                )
                (itemView.findViewById<RoundImageView>(R.id.img_bg)).setBackgroundResource(R.color.selected_son_package_color)
                return
            }
            (itemView.findViewById<ImageView>(R.id.cb_son_package)).setBackgroundResource(
                R.mipmap.icon_eyecare_model_uncheck
            )
            (itemView.findViewById<RoundImageView>(R.id.img_bg)).setBackgroundResource(R.color.normal_son_package_color)
        }
    }

    /**
     * Every bean is marked checked, all rows are rebound, and then the listener is notified once.
     */
    fun selectAll() {
        for (item in videoList) {
            item.isChecked = true
        }
        notifyDataSetChanged()
        listener.onConfirm()
    }


    fun getContext(): Context {
        return context
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun getListener(): OnConfirmListener {
        return listener
    }

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun getVideoList(): List<VideoCacheBean> {
        return videoList
    }

    /**
     * Only the list is swapped here; rows change on the next notify. refreshList swaps the list
     * and notifies in one call.
     */
    fun setVideoList(videoList: List<VideoCacheBean>) {
        this.videoList = videoList
    }

    fun getUsedSize(): String {
        return usedSize
    }

    fun getFreeSize(): String {
        return freeSize
    }

    fun setUsedSize(usedSize: String) {
        this.usedSize = usedSize
    }

    fun setFreeSize(freeSize: String) {
        this.freeSize = freeSize
    }


    /**
     * A full rebind also redraws the header, so storage sizes set beforehand appear here.
     */
    fun refreshList(videoList: List<VideoCacheBean>) {
        this.videoList = videoList
        notifyDataSetChanged()
    }

}
