/*
 * A RecyclerView adapter that shows course units as cards, each with a title, a subject icon and a
 * remote image. Each ViewHolder keeps a CardScaleListener in its itemView tag. onScrolled on that
 * listener scales the card and restyles it from the shared selectedPosition, and onSettled moves
 * selectedPosition to its holder and reports the change. Clicks reach the listener only for cards
 * that are not selected. A new holder gets its starting style from updateItemStyle, which it posts
 * to run later.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.CourseBean
import com.jalnoren.plugin.parentcenter.util.SubjectStyleUtil
import com.jalnoren.plugin.parentcenter.widget.layoutmanager.CardScrollCallback
import com.jalnoren.utils.LayoutUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.widgets.RoundImageView
import com.ralbetec.jalnoren.core.image.ImageLoaderManager
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import kotlin.math.abs

/**
 * 单元适配器
 */
class CourseUnitAdapter(var context:Context,
                        var list: List<CourseBean>,
                        var selectedColorId: Int = R.color.color_course_0_2):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * The inflater is created once from the constructor context and reused for every item view.
     */
    var inflater: LayoutInflater? = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position:Int) {
        val bean = list[position]
        //set name
        holder.itemView.findViewById<AutoTextView>(R.id.tv_title).text = bean.knowledgeName
        holder.itemView.findViewById<ImageView>(R.id.icon_discipline).setBackgroundResource(SubjectStyleUtil.getBackgroundRes(bean.subjectId))

        // The item's image path is appended to the resource base address from UrlUtil.
        val url = UrlUtil.getUrl4ResourceUrl() + bean.image

        // The placeholder and the error image are the same default unit icon, so the card shows it
        // both while loading and when loading fails.
        ImageLoaderManager.getInstance().loadImage(holder.itemView.findViewById<RoundImageView>(R.id.img_unit),url,
                ImageLoadConfig.Builder().setAsBitmap(true).setPlaceHolderResId(R.mipmap.icon_default_unit).setErrorResId(R.mipmap.icon_default_unit).build())
    }

    override fun onCreateViewHolder(parent:ViewGroup, viewType:Int): RecyclerView.ViewHolder {
        // The view is inflated with a null parent, so the root layout params in the layout file
        // are not built against the RecyclerView.
        val view = inflater!!.inflate(R.layout.item_course_unit, null)
        return ViewHolder(view)
    }

    /**
     * Returns null for a null index or one outside the list. For example, getItem(list.size) and
     * getItem(-1) both give null.
     */
    fun getItem(integer:Int?): CourseBean? {
        if (integer == null) {
            return null
        } else if (integer >= 0 && integer < list!!.size) {
            return list!![integer]
        }
        return null
    }

    //选中监听
    var listener: OnItemClickListener? = null


    interface OnItemClickListener {
        fun chanagePosition(position: Int)

        fun onItemClick(view: View, position: Int)
    }

    //当前选中的位置
    var selectedPosition: Int = 0

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is the most a card can shrink: at full distance it is drawn at 1 - 0.25 = 0.75 of
         * its size.
         */
        var scaleFactor: Float = 0.25f
        init {
            // The style update is posted rather than run at once, because adapterPosition has no
            // value yet while the holder is being built.
            itemView.findViewById<AutoTextView>(R.id.tv_title).post(Runnable { updateItemStyle(this@CourseUnitAdapter, this, itemView)})
            // The scroll callback is stored in the item view's tag, where other code can fetch it
            // from the view.
            itemView.tag = CardScaleListener(itemView, this, this@CourseUnitAdapter)
            itemView.setOnClickListener { view ->  this@CourseUnitAdapter.handleItemClick(this, view)}
        }

        inner class CardScaleListener(private val itemView: View, private val holder: ViewHolder, private val adapter: CourseUnitAdapter):
                CardScrollCallback {

            override fun onScrolled(offset: Float, distance: Int) {
                // The pivot is the bottom centre of the card, taken from its layout params rather
                // than its measured size, so scaling keeps the bottom edge fixed.
                itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).pivotX = itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).layoutParams.width.toFloat() / 2
                itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).pivotY = itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).layoutParams.height.toFloat()
                //该值保持在0-1之间
                val abs = abs(offset)
                // The offset is capped at distance, so scale stays between 0 and 1. For example,
                // with distance 200, an offset of -300 gives scale 1 and size 0.75, and an offset
                // of 50 gives scale 0.25 and size 0.9375.
                val frictionSecond = if (abs - distance > 0) distance.toFloat() else abs
                val scale = frictionSecond / distance
                val scaleFactor = 1 - this@ViewHolder.scaleFactor * scale
                itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).scaleX = scaleFactor
                itemView.findViewById<AutoRelativeLayout>(R.id.rel_card).scaleY = scaleFactor
                // The title is restyled only when the bold flag shows it is in the other state, so
                // repeated scroll callbacks do not reset color and size each frame.
                if (adapter.selectedPosition == holder.adapterPosition) {
                    //默认是未选中，所以只有当前位置滑到选中状态的时候才会去更改样式
                    if (!itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText) {
                        //填充模式设置加重模式
                        itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText = true
                        itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(adapter.context.getResources().getColor(adapter.selectedColorId))
                        LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title), 50)
                    }
                    if (itemView.findViewById<ImageView>(R.id.img_cover).visibility == View.GONE) {
                        itemView.findViewById<ImageView>(R.id.img_cover).visibility = View.VISIBLE
                    }
                    // The cover is fully opaque when the card is centred (scale 0) and fades out
                    // as the card moves away.
                    val alpha = 1 - scale
                    itemView.findViewById<ImageView>(R.id.img_cover).alpha = alpha

                } else {
                    //默认为未选中，所以当是选中的时候会去更改样式，如果是选中状态则复原未选中状态
                    if (itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText) {
                        itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText = false
                        itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(Color.parseColor("#999999"))
                        LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title), 40)
                    }
                    if (itemView.findViewById<ImageView>(R.id.img_cover).visibility == View.VISIBLE) {
                        itemView.findViewById<ImageView>(R.id.img_cover).visibility = View.GONE
                    }
                }
            }

            /**
             * When scrolling stops, the holder that gets this call becomes the selected position,
             * and the listener hears about it only if the position changed.
             */
            override fun onSettled() {
                if (adapter.selectedPosition != holder.adapterPosition) {
                    adapter.selectedPosition = holder.adapterPosition
                    if (adapter.listener != null)
                        adapter.listener!!.chanagePosition(adapter.selectedPosition)
                }
            }

        }
    }

    /**
     * Item点击
     */
    private fun handleItemClick(holder: ViewHolder, view: View) {
        // Clicking the card that is already selected does nothing. Only other cards are reported
        // through onItemClick.
        if (selectedPosition != holder.adapterPosition) {
            if (listener != null)
                listener!!.onItemClick(view, holder.adapterPosition)
        }
    }

    /**
     * 设置样式
     * @param adapter
     * @param holder
     * @param itemView
     */
    private fun updateItemStyle(adapter: CourseUnitAdapter, holder: ViewHolder, itemView: View) {
        // The title uses the same two styles as onScrolled, but the cover image is not touched
        // here.
        if (adapter.selectedPosition == holder.adapterPosition) {
            //默认是未选中，所以只有当前位置滑到选中状态的时候才会去更改样式
            itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText = true //填充模式设置加重模式
            itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(adapter.context.getResources().getColor(adapter.selectedColorId))
            LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title), 50)
        } else {
            //默认为未选中，所以当是选中的时候会去更改样式，如果是选中状态则复原未选中状态
            itemView.findViewById<AutoTextView>(R.id.tv_title).paint.isFakeBoldText = false
            itemView.findViewById<AutoTextView>(R.id.tv_title).setTextColor(Color.parseColor("#999999"))
            LayoutUtil.initTs(itemView.findViewById<AutoTextView>(R.id.tv_title), 40)
        }
    }

}
