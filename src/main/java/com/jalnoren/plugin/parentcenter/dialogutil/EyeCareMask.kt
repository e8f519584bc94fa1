/*
 * Keeps one full-screen tinted overlay on the main activity whose opacity follows the hour of day
 * and whose colour follows the chosen eye-care mode. showMask creates and attaches the view on
 * first use or restyles the existing one, makes it visible and schedules a refresh at the next
 * hour mark. Each refresh recomputes the opacity and schedules the next one, so the loop runs
 * until hideMask or cancelRefresh removes the pending task. Hiding only sets the view to GONE, so
 * later calls reuse the same view.
 */
package com.jalnoren.plugin.parentcenter.dialogutil

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalnoren.app.App
import com.jalnoren.plugin.account.manager.LoginManager
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.utils.BBLogUtil
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE

object EyeCareMask {
    /**
     * 定时刷新透明度的任务
     */
    private var refreshTask: Runnable? = null
    /**
     * 护眼模式的遮罩
     */
    private var maskView: View? = null

    fun showMask(eyeCareModel: String) {
        try {
            if (maskView == null) {
                maskView = ImageView(App.get().mainActivity)
                maskView!!.alpha = getMaskAlpha()
                maskView!!.setBackgroundResource(getMaskColor(eyeCareModel))
                var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                // Added on top of the activity's existing content at full width and height, so it
                // covers the whole window.
                App.get().mainActivity.addContentView(maskView, params)
            } else {
                maskView!!.alpha = getMaskAlpha()
                maskView!!.setBackgroundResource(getMaskColor(eyeCareModel))
            }
            if (maskView!!.visibility == View.GONE) {
                maskView!!.visibility = View.VISIBLE
            }
            scheduleNextRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideMask() {
        cancelRefresh()
        maskView?.visibility = View.GONE
    }

    /**
     * 在下一个整点刷新透明度
     */
    private fun scheduleNextRefresh() {
        try {
            // Drops any pending refresh first so repeated showMask calls leave only one task
            // queued; this works because getRefreshTask returns the same Runnable on every call.
            maskView?.removeCallbacks(getRefreshTask())
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            val minute = calendar.get(MINUTE).toLong()
            // Seconds are ignored: at 10:45:30 the minute is 45, giving (60 - 45) * 60 * 1000 =
            // 900000 ms, so the refresh runs at about 11:00:30; at minute 0 the wait is a full
            // hour.
            val delayTime = (60 - minute) * 60 * 1000
            maskView?.postDelayed(getRefreshTask(), delayTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消循环刷新
     */
    fun cancelRefresh() {
        try {
            maskView?.removeCallbacks(getRefreshTask())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取遮罩的透明度
     *
     * @return 透明度
     */
    private fun getMaskAlpha(): Float {
        var maskAlpha = 0.3f
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        val hourOfDay = calendar.get(HOUR_OF_DAY)
        // Hour 5 matches no range and keeps the 0.3 default. Worked values: hour 9 gives 3 *
        // 0.0166 = 0.0498, 15 gives 0.1498, 19 gives 0.25 and 22 gives 0.35.
        if (hourOfDay in 0..4) {
            maskAlpha = 0.4f
        } else if (hourOfDay in 6..11) {
            maskAlpha = (hourOfDay - 6) * 0.0166f
        } else if (hourOfDay in 12..17) {
            maskAlpha = (hourOfDay - 12) * 0.0166f + 0.1f
        } else if (hourOfDay in 18..19) {
            maskAlpha = (hourOfDay - 18) * 0.05f + 0.2f
        } else if (hourOfDay in 20..23) {
            maskAlpha = (hourOfDay - 20) * 0.025f + 0.3f
        }
        BBLogUtil.e("护眼遮罩透明度 $maskAlpha")
        return maskAlpha
    }

    /**
     * 获取遮罩的颜色
     *
     * @param eyeCareModel 模式
     * @return 色值
     */
    private fun getMaskColor(eyeCareModel: String?): Int {
        // An empty mode or a logged-out user gets the recommended colour, as does any mode other
        // than "2" or "3".
        if (TextUtils.isEmpty(eyeCareModel) || !LoginManager.isLogin()) {
            return R.color.color_eyecare_model_recommended
        }
        when (eyeCareModel) {
            "1" -> return R.color.color_eyecare_model_recommended
            "2" -> return R.color.color_eyecare_model_outdoor
            "3" -> return R.color.color_eyecare_model_sleeping
        }
        return R.color.color_eyecare_model_recommended
    }

    /**
     * 刷新遮罩层透明度
     */
    private fun refreshMask() {
        try {
            maskView?.alpha = getMaskAlpha()
            scheduleNextRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取刷新任务
     */
    private fun getRefreshTask(): Runnable {
        if (refreshTask == null) {
            refreshTask = Runnable { refreshMask() }
        }
        return refreshTask!!
    }
}
