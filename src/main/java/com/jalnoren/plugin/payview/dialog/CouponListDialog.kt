/*
 * Shows a dialog listing coupons, greying out those that CouponChecker rejects for the given price
 * and letting the user pick at most one usable coupon. The chosen row lives in selectIndex: it is
 * seeded from selectCouponData, toggled by row taps, read by the adapter on each bind, and finally
 * handed to funConfirm when the confirm button is pressed. A custom item decoration draws a
 * fixed-size scroll bar over the list. Every method consults PatchProxy first and skips its body
 * when a patch is supported.
 */
package com.jalnoren.plugin.payview.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.base.BaseAdapter
import com.jalnoren.base.BaseViewHolder
import com.jalnoren.plugin.payview.R
import com.jalnoren.plugin.payview.coupon.CouponChecker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ralbetec.android.account.base.bean.DiscountCouponResultBean
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.baseservice.template.BaseDialog
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import java.text.SimpleDateFormat
import java.util.Date

class CouponListDialog(
   context: Context,
   var voucherList: List<DiscountCouponResultBean>,
   var selectCouponData: DiscountCouponResultBean? = null,
   var price: String?,
   var funConfirm: ((DiscountCouponResultBean?) -> Unit),
) : BaseDialog(context, R.style.Common_Dialog) {
   /**
    * Position in voucherList of the highlighted coupon; -1 means nothing is selected.
    */
   var selectIndex = -1

   /**
    * setContentView has to run before the findViewById calls in the later steps, and
    * findSelectedIndex runs before initView so the first bind already shows the preselected row.
    */
   init {
      setContentView(R.layout.dialog_coupon_list)
      findSelectedIndex()
      initView()
      bindConfirmClick()
   }

   /**
    * Takes the first list entry whose userVoucherID equals the preselected coupon's; with no match
    * or no preselection, selectIndex stays -1. Usability is not checked here, so an unusable match
    * can be stored but is never drawn as selected.
    */
   private fun findSelectedIndex() {
      if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "do()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
         return
      }
      if (selectCouponData != null) {
         for ((index, bean) in voucherList.withIndex()) {
            if (selectCouponData?.userVoucherID == bean.userVoucherID) {
               selectIndex = index
               break
            }
         }
      }
   }

   private fun initView() {
      if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "for()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
         return
      }
      // Gives the confirm button a four-colour bottom-to-top gradient with corner radius 53.
      ShapeBuilder.create()
         .gradient(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(Color.parseColor("#F7C575"), Color.parseColor("#F2BF6B"),
            Color.parseColor("#FFD086"), Color.parseColor("#FDDF96")), null)
         .radius(53F)
         .build(findViewById<AutoTextView?>(R.id.tvConfirm))
      findViewById<RecyclerView>(R.id.rvContent).layoutManager = LinearLayoutManager(context)
      // Every bind sets colours, background, badge, frame and click listener in both branches, so
      // a recycled row never keeps the state of the item it showed before.
      findViewById<RecyclerView>(R.id.rvContent).adapter = object : BaseAdapter<DiscountCouponResultBean>(R.layout.adapter_coupon_list, voucherList) {
         override fun convert(holder: BaseViewHolder, item: DiscountCouponResultBean) {
            if (PatchProxy.proxy(arrayOf<Any?>(holder, item), this, changeQuickRedirect, false, "do(BaseViewHolder,DiscountCouponResultBean)", arrayOf<Class<out Any?>?>(
                  BaseViewHolder::class.java, DiscountCouponResultBean::class.java), Void.TYPE).isSupported) {
               return
            }
            holder.itemView.findViewById<AutoTextView>(R.id.tvPrice).text = item.voucherValue.toString()
            holder.itemView.findViewById<AutoTextView>(R.id.tvName).text = item.voucherName
            holder.itemView.findViewById<AutoTextView>(R.id.tvDes).text = item.voucherDesc
            // endDate is passed to Date as milliseconds and formatted in the device's default time
            // zone.
            holder.itemView.findViewById<AutoTextView>(R.id.tvExpired).text = "有效期至：" + SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(item.endDate))
            if (!CouponChecker.isUsableWithPrice(item, price)) {
               // Unusable rows drop any listener left from an earlier bind, so tapping them cannot
               // change the selection.
               holder.itemView.setOnClickListener(null)
               holder.itemView.findViewById<AutoTextView>(R.id.tvName).setTextColor(Color.parseColor("#999999"))
               holder.itemView.findViewById<AutoTextView>(R.id.tvDes).setTextColor(Color.parseColor("#BEBEBE"))
               holder.itemView.findViewById<AutoTextView>(R.id.tvExpired).setTextColor(Color.parseColor("#BEBEBE"))
               holder.itemView.findViewById<AutoTextView>(R.id.tvTag).setTextColor(Color.parseColor("#999999"))
               holder.itemView.findViewById<AutoTextView>(R.id.tvPrice).setTextColor(Color.parseColor("#999999"))
               holder.itemView.findViewById<AutoRelativeLayout>(R.id.lay).setBackgroundResource(R.mipmap.pay_bg_coupon)
               holder.itemView.findViewById<ImageView>(R.id.ivDisqualification).visibility = View.VISIBLE
               // The selection frame stays hidden for an unusable row even if selectIndex points
               // at it.
               holder.itemView.findViewById<AutoRelativeLayout>(R.id.rlSelected).visibility = View.GONE
            } else {
               holder.itemView.findViewById<AutoTextView>(R.id.tvName).setTextColor(Color.parseColor("#F48900"))
               holder.itemView.findViewById<AutoTextView>(R.id.tvDes).setTextColor(Color.parseColor("#F3AB4E"))
               holder.itemView.findViewById<AutoTextView>(R.id.tvExpired).setTextColor(Color.parseColor("#848484"))
               holder.itemView.findViewById<AutoTextView>(R.id.tvTag).setTextColor(Color.parseColor("#FF5353"))
               holder.itemView.findViewById<AutoTextView>(R.id.tvPrice).setTextColor(Color.parseColor("#FF5353"))
               holder.itemView.findViewById<AutoRelativeLayout>(R.id.lay).setBackgroundResource(R.mipmap.pay_bg_coupon_available)
               holder.itemView.findViewById<ImageView>(R.id.ivDisqualification).visibility = View.GONE
               // Only the row at selectIndex gets the frame with a stroke of width 3 and radius
               // 20; every other usable row hides it.
               if (selectIndex == holder.layoutPosition) {
                  ShapeBuilder.create()
                     .stroke(3F, R.color.pay_coupon_select)
                     .radius(20F)
                     .build(holder.itemView.findViewById<AutoRelativeLayout?>(R.id.rlSelected))
                  holder.itemView.findViewById<AutoRelativeLayout>(R.id.rlSelected).visibility = View.VISIBLE
               } else {
                  holder.itemView.findViewById<AutoRelativeLayout>(R.id.rlSelected).visibility = View.GONE
               }
               // Tapping the selected row clears the selection, and tapping another usable row
               // moves it there. notifyDataSetChanged then rebinds every row, so the old frame
               // disappears and the new one appears.
               holder.itemView.setOnClickListener { v ->
                  // 再次点击已选中的优惠券则取消选中
                  selectIndex = if (selectIndex == holder.layoutPosition) {
                     -1
                  } else {
                     holder.layoutPosition
                  }
                  notifyDataSetChanged()
               }
            }
         }
      }

      // Paints a grey track and thumb over the list after its children are drawn, sized in
      // AutoLayout units, with the thumb's position following the scroll offset.
      class VerticalScrollBarDecoration : RecyclerView.ItemDecoration() {
         var rectF = RectF()
         override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (PatchProxy.proxy(arrayOf<Any?>(c, parent, state), this, changeQuickRedirect, false, "onDrawOver(Canvas,RecyclerView,RecyclerView\$State)", arrayOf<Class<out Any?>?>(
                  Canvas::class.java, RecyclerView::class.java, RecyclerView.State::class.java), Void.TYPE).isSupported) {
               return
            }
            super.onDrawOver(c, parent, state)
            val barWidth = AutoLayout.getUnitSize() * 10f
            val trackHeight = AutoLayout.getUnitSize() * 714f
            val barHeight = AutoLayout.getUnitSize() * 204f
            // The bar starts 34 units left of the list's right edge and is 10 units wide.
            val barX = parent.width - AutoLayout.getUnitSize() * 34f
            val radius = AutoLayout.getUnitSize() * 5f
            val scrollExtent = parent.computeVerticalScrollExtent()
            val scrollRange = parent.computeVerticalScrollRange()
            val scrollOffset = parent.computeVerticalScrollOffset()
            // Scrollable distance is the total range minus the visible extent; when it is zero or
            // negative the content fits and nothing is drawn.
            val scrollRangeV = (scrollRange - scrollExtent).toFloat()
            if (scrollRangeV > 0) {
               val paint = Paint().apply {
                  isAntiAlias = true
               }
               // 滚动条轨道
               paint.color = Color.parseColor("#F8F8F8")
               // The track runs from y 0 to 714 units regardless of the list's actual height.
               rectF.set(barX, 0f, barX + barWidth, trackHeight + 0f)
               c.drawRoundRect(rectF, radius, radius, paint)
               // 滚动条滑块，按滚动比例定位
               paint.color = Color.parseColor("#EDEDED")
               // The thumb travels over trackHeight minus barHeight, which is 510 units. With
               // scrollOffset halfway through scrollRangeV the ratio is 0.5 and barY is 255 units;
               // at the end of the scroll the thumb's bottom meets the track's end at 714.
               val barY = (trackHeight - barHeight) * (scrollOffset / scrollRangeV) + 0f
               rectF.set(barX, barY, barX + barWidth, barHeight + barY)
               c.drawRoundRect(rectF, radius, radius, paint)
            }
         }

      }
      findViewById<RecyclerView>(R.id.rvContent).addItemDecoration(VerticalScrollBarDecoration())
   }

   /**
    * Confirm sends the selected coupon only when selectIndex is inside voucherList and the coupon
    * still passes CouponChecker for price. Otherwise it sends null, which also covers a cleared
    * selection. In both cases the dialog dismisses after funConfirm returns.
    */
   private fun bindConfirmClick() {
      if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "if()", arrayOfNulls<Class<*>>(0), Void.TYPE).isSupported) {
         return
      }
      findViewById<AutoTextView>(R.id.tvConfirm).setOnClickListener { v ->
         if (selectIndex in 0 until voucherList.size && CouponChecker.isUsableWithPrice(voucherList[selectIndex], price)) {
            funConfirm.invoke(voucherList[selectIndex])
         } else {
            funConfirm.invoke(null)
         }
         dismiss()
      }
   }

   /**
    * Hook passed to the dialog's PatchProxy calls; it is a static field shared by every
    * CouponListDialog.
    */
   companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
   }
}
