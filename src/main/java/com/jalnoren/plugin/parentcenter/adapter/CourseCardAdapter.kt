/*
 * Shows a list of CourseRoomBean as cards placed between a leading and a trailing boundary item,
 * so adapter positions are one ahead of data indices. Each card holder stores a CardUnfoldListener
 * as its itemView tag. Unfolding one card looks up the tag of unfoldedView to fold the card
 * unfolded before it. Unfold and fold run a ValueAnimator between collapsedScale and 1, and every
 * animated value is posted to applyUnfoldLayout, which rescales the inner layout and recomputes
 * margins and item width. On bind, a posted check gives the card at selectedPosition full scale
 * and all other cards the collapsed scale.
 */
package com.jalnoren.plugin.parentcenter.adapter

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.jalnoren.app.App
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.bean.CourseRoomBean
import com.jalnoren.plugin.parentcenter.dialogutil.AgeStyle
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.widgets.RoundImageView
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class CourseCardAdapter(
  var context: Context,
  var courseRooms: List<CourseRoomBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * Adapter position, boundaries included, of the card to show unfolded; 1 is the first data card.
   * It is set when a card unfolds and compared with holder adapter positions on each bind.
   */
  var selectedPosition: Int = 1

  var inflater: LayoutInflater? = LayoutInflater.from(context)

  /**
   * 展开的View
   */
  var unfoldedView: View? = null

  /**
   * 展开时卡片宽度
   */
  var cardWidth = 0f

  /**
   * 展开时卡片高度
   */
  var cardHeight = 0f

  /**
   * Receives clicks on course cards only. The position passed is the adapter position, so map it
   * with toDataIndex or getCourseRoom.
   */
  var itemClickListener: OnItemClickListener? = null

  /**
   * Position 0 is the start boundary, the last position is the end boundary, and every other
   * position is a course card.
   */
  companion object {
    private const val VIEW_TYPE_START = 0
    private const val VIEW_TYPE_END = 1
    private const val VIEW_TYPE_ITEM = 2
  }

  /**
   * 判断当前卡片是否显示展开状态
   */
  interface CardUnfoldListener {
    /**
     * 展开卡片
     */
    fun unfold()

    /**
     * 是否已展开
     */
    fun isUnfolded(): Boolean

    /**
     * 折叠卡片
     */
    fun fold()
  }

  interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
  }

  /**
   * Card sizes must exist before any EndBoundaryHolder is built, because that holder reads
   * cardWidth.
   */
  init {
    initSizes()
  }

  /**
   * Two extra items hold the boundaries: 3 course rooms give 5 items, with positions 0 and 4 as
   * boundaries and positions 1 to 3 mapping to data indices 0 to 2.
   */
  override fun getItemCount(): Int {
    return courseRooms.size + 2
  }

  /**
   * Position 0 is checked first, so with an empty list (itemCount 2) position 0 is the start
   * boundary and position 1 is the end boundary.
   */
  override fun getItemViewType(position: Int): Int {
    return when (position) {
      0 -> VIEW_TYPE_START
      itemCount - 1 -> VIEW_TYPE_END
      else -> VIEW_TYPE_ITEM
    }
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    // End boundary holders get no binding; their width is set once when they are created.
    if (holder is StartBoundaryHolder) {
      val imgStartBorder = holder.itemView.findViewById<RoundImageView>(R.id.img_start_border)
      imgStartBorder.setBackgroundResource(R.mipmap.iv_baby_course_head)
    } else if (holder is ViewHolder) {
      val courseRoomBean = courseRooms[toDataIndex(position)]
      holder.bindCourseRoom(courseRoomBean)
      // Label, description, background image and objective background are all chosen by AgeStyle
      // from the same age text.
      holder.itemView.findViewById<AutoTextView>(R.id.tv_cc_age).text = AgeStyle.ageLabel(courseRoomBean.getAgeText())
      holder.itemView.findViewById<AutoTextView>(R.id.tv_content).text = AgeStyle.ageDescription(courseRoomBean.getAgeText())
      holder.itemView.findViewById<RoundImageView>(R.id.img_bg).setImageResource(AgeStyle.ageBackground(courseRoomBean.getAgeText()))
      holder.itemView.findViewById<AutoLinearLayout>(R.id.lin_educational_objective).setBackgroundResource(AgeStyle.objectiveBackground(courseRoomBean.getAgeText()))
      holder.itemView.findViewById<AutoTextView>(R.id.tv_course_count).text = courseRoomBean.getCourseNumEx()
      // The status tag shows at most one message, and learning takes priority over suggested. The
      // tag is hidden when neither applies, so a recycled view never keeps an old label.
      if (courseRoomBean.isLearning()) {
        holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).text = context.resources.getText(R.string.txt_is_learning)
        holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).setTextColor(context.resources.getColor(R.color.color_is_learning))
        holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).visibility = View.VISIBLE
      } else if (courseRoomBean.suggestLearn) {
        holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).text = context.resources.getText(R.string.txt_suggest_learn)
        holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).setTextColor(context.resources.getColor(R.color.color_suggest_learn))
        holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).visibility = View.VISIBLE
      } else {
        holder.itemView.findViewById<AutoTextView>(R.id.tv_suggest_learn).visibility = View.GONE
      }

      // Visibility is set in both branches for the same recycling reason.
      if (courseRoomBean.updateCourse) {
        holder.itemView.findViewById<ImageView>(R.id.img_update).visibility = View.VISIBLE
      } else {
        holder.itemView.findViewById<ImageView>(R.id.img_update).visibility = View.GONE
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    return when (viewType) {
      VIEW_TYPE_START -> {
        // The view is inflated with a null parent, so the root's layout_ attributes are not
        // applied; EndBoundaryHolder sets its own width.
        val view = inflater!!.inflate(R.layout.view_course_card_start_boundary, null)
        StartBoundaryHolder(view)
      }

      VIEW_TYPE_END -> {
        val view = inflater!!.inflate(R.layout.view_course_card_end_boundary, null)
        EndBoundaryHolder(view)
      }

      else -> {
        val view = inflater!!.inflate(R.layout.view_course_card, null)
        ViewHolder(view)
      }
    }
  }

  /**
   * Only records the position. It neither notifies nor rebinds, so other cards change only on
   * their next bind or through fold().
   */
  fun selectPosition(position: Int) {
    selectedPosition = position
  }

  /**
   * Maps an adapter position to a courseRooms index and clamps both boundaries to the nearest
   * card: position 0 gives 0 and the end position gives size-1. With an empty list the result is
   * -1.
   */
  fun toDataIndex(position: Int): Int {
    var dataIndex = position - 1
    if (dataIndex < 0) {
      dataIndex = 0
    } else if (dataIndex >= courseRooms.size) {
      dataIndex = courseRooms.size - 1
    }
    return dataIndex
  }

  /**
   * Accepts boundary positions as well, because of the clamping.
   */
  fun getCourseRoom(position: Int) = courseRooms[toDataIndex(position)]

  /**
   * Converts the design sizes of 414 by 704 units to pixels with AutoLayout's unit size; with a
   * unit size of 2 the card is 828 by 1408. It is called again on every layout pass, so the sizes
   * follow the current unit size.
   */
  private fun initSizes() {
    cardWidth = 414 * AutoLayout.getUnitSize()
    cardHeight = 704 * AutoLayout.getUnitSize()
  }

  inner class StartBoundaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  inner class EndBoundaryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
      // The width is the phone configuration's height minus 1170 units, with cardWidth as the
      // floor. With a unit size of 1, a height of 1920 gives 750, while 1500 gives 330, which is
      // raised to 414.
      var width = App.getPhoneConf().height - 1170 * AutoLayout.getUnitSize()
      if (width < cardWidth) {
        width = cardWidth
      }

      val layoutParams = ViewGroup.LayoutParams(width.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
      itemView.layoutParams = layoutParams
    }
  }

  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var courseRoom: CourseRoomBean? = null

    val collapsedState = 0

    val expandedState = 1

    val animationDuration: Long = 300

    /**
     * Set as soon as an animation starts, not when it ends, so a second unfold or fold during the
     * animation returns early.
     */
    var currentState = collapsedState

    /**
     * Scale of a folded card. It is also the zero point of the left-margin offset in
     * applyUnfoldLayout.
     */
    var collapsedScale = 0.9f

    /**
     * Both listeners pass the animated scale to applyScale and are kept as fields, so each
     * animator reuses the same instance.
     */
    var expandUpdateListener: AnimatorUpdateListener = AnimatorUpdateListener { animation ->
      onExpandAnimationUpdate(
        this@ViewHolder,
        animation
      )
    }

    var collapseUpdateListener: AnimatorUpdateListener = AnimatorUpdateListener { animation ->
      onCollapseAnimationUpdate(
        this@ViewHolder,
        animation
      )
    }

    init {
      // The controller is stored as the view's tag, so another holder can fold this card through
      // unfoldedView without a reference to this holder.
      itemView.setTag(object : CardUnfoldListener {
        override fun unfold() {
          if (currentState == expandedState) {
            return
          }

          // 收起之前展开的视图
          if (unfoldedView != null && unfoldedView!!.getTag() is CardUnfoldListener) {
            (unfoldedView!!.getTag() as CardUnfoldListener).fold()
          }

          val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(collapsedScale, 1f)
          valueAnimator.addUpdateListener(expandUpdateListener)
          valueAnimator.addListener(object : AnimatorListener {
            // Reads selectedPosition when the animation ends; by then it holds this card's
            // position, which is set synchronously after start().
            override fun onAnimationEnd(animation: Animator) {
              val courseRoomBean = courseRooms[toDataIndex(selectedPosition)]
              UmengAnalytics
                  .get()
                  .sendEvent("CDBC0233B7D26AE75ED80EE85ECA497B", AgeStyle.eventName(courseRoomBean.getAgeText()))
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
          })
          valueAnimator.setDuration(animationDuration)
          valueAnimator.start()

          // State, unfoldedView and selectedPosition are updated right after start(), before the
          // animation finishes.
          currentState = expandedState
          unfoldedView = itemView
          // The layout position is used here, while autoUnfoldIfSelected compares against the
          // adapter position. The two can differ while adapter updates are pending.
          selectPosition(getLayoutPosition())
        }

        override fun isUnfolded(): Boolean {
          return currentState == expandedState
        }

        override fun fold() {
          if (currentState == collapsedState) {
            return
          }
          // Folding does not clear unfoldedView; the next unfold replaces it.
          val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(1f, collapsedScale)
          valueAnimator.addUpdateListener(collapseUpdateListener)
          valueAnimator.setDuration(animationDuration)
          valueAnimator.start()

          currentState = collapsedState
        }
      })
      // A click does not unfold the card; it only reports the adapter position to
      // itemClickListener.
      itemView.setOnClickListener { v ->
        onCardClick(
          this@CourseCardAdapter,
          this@ViewHolder,
          v
        )
      }
    }

    fun bindCourseRoom(courseRoomBean: CourseRoomBean) {
      this.courseRoom = courseRoomBean
      // Posted on every bind, so a recycled holder takes the state of its new position; by the
      // time this runs the adapter position is known.
      itemView.post(Runnable {
        autoUnfoldIfSelected(
          this@CourseCardAdapter,
          this@ViewHolder,
          itemView
        )
      })
    }

    private fun onExpandAnimationUpdate(
      holder: ViewHolder,
      animation: ValueAnimator
    ) {
      holder.applyScale(animation.animatedValue as Float)
    }

    private fun onCollapseAnimationUpdate(
      holder: ViewHolder,
      animation: ValueAnimator
    ) {
      holder.applyScale(animation.animatedValue as Float)
    }

    private fun applyScale(scale: Float) {
      // Every value is posted, so the layout change runs from the view's message queue after the
      // current animation callback returns.
      itemView.post(Runnable { applyUnfoldLayout(this@CourseCardAdapter, this@ViewHolder, scale) })
    }

    private fun autoUnfoldIfSelected(
      adapter: CourseCardAdapter,
      holder: ViewHolder,
      itemView: View
    ) {
      // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no position.
      // Such a holder takes the folded branch unless selectedPosition is -1.
      if (adapter.selectedPosition == holder.getAdapterPosition()) {
        // The selected card jumps straight to full scale with no animation and sends the same
        // analytics event as an animated unfold.
        holder.applyScale(1f)
        val courseRoomBean = adapter.courseRooms.get(adapter.toDataIndex(adapter.selectedPosition))
        UmengAnalytics.get().sendEvent("CDBC0233B7D26AE75ED80EE85ECA497B", AgeStyle.eventName(courseRoomBean.getAgeText()))
        adapter.unfoldedView = itemView
        holder.currentState = holder.expandedState
      } else {
        holder.applyScale(holder.collapsedScale)
        holder.currentState = holder.collapsedState
      }
    }
  }

  private fun onCardClick(
    adapter: CourseCardAdapter,
    holder: ViewHolder,
    v: View
  ) {
    val listener = adapter.itemClickListener
    // Nothing is sent when no listener is set.
    listener?.onItemClick(v, holder.getAdapterPosition())
  }

  private fun applyUnfoldLayout(
    adapter: CourseCardAdapter,
    holder: ViewHolder,
    scale: Float
  ) {
    // Sizes are recomputed before use, because cardWidth drives the margins and width below.
    adapter.initSizes()

    // The pivot is the bottom-left corner of the layout, so scaling grows the card up and to the
    // right from that corner.
    holder.itemView.findViewById<AutoRelativeLayout>(R.id.lay)!!.pivotX = 0f

    holder.itemView.findViewById<AutoRelativeLayout>(R.id.lay)!!.pivotY = holder.itemView.findViewById<AutoRelativeLayout>(R.id.lay)!!.height.toFloat()
    var leftMargin = 94 * AutoLayout.getUnitSize()
    // The objective block's left margin grows with scale. At 0.9 it stays at 94 units; at 1.0 it
    // becomes 0.1 × 2900 + 94 = 384 units.
    val newLeftMargin = ((scale - holder.collapsedScale) * 2900) * AutoLayout.getUnitSize() + leftMargin;
    var params: RelativeLayout.LayoutParams? = holder.itemView.findViewById<AutoLinearLayout>(R.id.lin_educational_objective).layoutParams as RelativeLayout.LayoutParams
    params!!.setMargins(newLeftMargin.toInt(), 0, 0, 0)
    holder.itemView.findViewById<AutoLinearLayout>(R.id.lin_educational_objective).requestLayout()
    holder.itemView.findViewById<AutoRelativeLayout>(R.id.lay).requestLayout()
    holder.itemView.findViewById<AutoRelativeLayout>(R.id.lay)!!.scaleX = scale
    holder.itemView.findViewById<AutoRelativeLayout>(R.id.lay)!!.scaleY = scale

    params = holder.itemView.findViewById<AutoRelativeLayout>(R.id.lay)!!.layoutParams as RelativeLayout.LayoutParams
    // This value is negative when scale is below 1. At 0.9 with a unit size of 1, (414 + 94) ×
    // (-0.1) / 2 = -25.4, so the right margin becomes -25 × 2 = -50, pulling in the space the
    // shrunken layout no longer covers.
    var rightMargin = (adapter.cardWidth + newLeftMargin) * (scale - 1) / 2
    params!!.setMargins(0, 0, rightMargin.toInt() * 2, 0)
    // The item width follows the card. At scale 1 with a unit size of 1 it is 414 + 290 + 0 + 46 =
    // 750; at 0.9 it is 414 + 0 - 50.8 + 46 = 409.2, truncated to 409.
    holder.itemView.layoutParams.width = (adapter.cardWidth + newLeftMargin - leftMargin + rightMargin * 2 + 46 * AutoLayout.getUnitSize()).toInt()
    // A width less than 10 px short of cardWidth snaps up to cardWidth, so the 409 from the folded
    // example becomes 414.
    if (adapter.cardWidth - holder.itemView.layoutParams.width > 0 && adapter.cardWidth - holder.itemView.layoutParams.width < 10) {
      holder.itemView.layoutParams.width = adapter.cardWidth.toInt()
    }
    holder.itemView.requestLayout()
  }
}
