/*
 * Lists the cached videos, lets the user tick entries, and deletes the ticked ones after a
 * confirmation dialog. initViews builds the adapter with dmInterface as its listener and then
 * loads the list. dmInterface recounts the ticked entries into checkedNum and checkedSizeText,
 * updates the delete label and slides the bottom bar in or out. The delete button reads those two
 * fields for its dialog. Deletion runs on a worker thread, and every view change it needs is
 * posted through handler, ending with a reload through initPackList.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.bean.VideoCacheBean
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.VideoCacheAdapter
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.dialog.ConfirmDialog
import com.jalnoren.plugin.parentcenter.dialog.LoadingDialog2
import com.jalnoren.plugin.parentcenter.listener.OnConfirmListener
import com.jalnoren.plugin.parentcenter.ui.view.BaseView
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.plugins.pao.VideoOlPao
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.SdUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import java.util.Collections
import java.util.Date

/**
 * 关于视频清理的处理逻辑都放在这里面来
 */
class VideoManagerFragment : BaseFragment<BaseView, BasePresenter<BaseView>>() {


    companion object {
        fun newInstance(): VideoManagerFragment {
            return VideoManagerFragment()
        }
    }

    /**
     * Returns null, so no presenter is built for this fragment.
     */
    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    /**
     * Holds the bar slide in progress so that moveDeleteView can cancel it before starting the
     * next one.
     */
    var valueAnimator: ValueAnimator? = null
    var mAdapter: VideoCacheAdapter? = null
    /**
     * Set only while a deletion runs, and cleared in the posted block once the list is reloaded.
     */
    private var progressDialog: LoadingDialog2? = null
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and every view
     * update from the deletion thread is posted here.
     */
    private var handler: Handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_video_manager)
        initializationData()
    }


    override fun initViews() {
        // The empty listener makes the bar clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_bttom).setOnClickListener { }
        holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_delete).setOnClickListener {
            // Rapid repeat taps are dropped, and nothing opens while checkedNum, kept current by
            // dmInterface, is zero.
            if (ClickGuard.isFastClick()) return@setOnClickListener
            if (checkedNum <= 0) {
                return@setOnClickListener
            }

            val confirmDialog = ConfirmDialog(holderFrame.context, "$checkedNum", checkedSizeText)
            confirmDialog.setOnConfirmListener {
                deleteSonPackageFile()
            }

            // Cancelling leaves the ticks and the bar as they are.
            confirmDialog.setOnCancelListener {
            }
            confirmDialog.show()
        }

        holderFrame.let {
            var data: MutableList<VideoCacheBean> = mutableListOf()
            // The adapter starts empty and receives dmInterface as its listener; initPackList
            // fills it right after.
            mAdapter = VideoCacheAdapter(it.context, data, dmInterface)
            it.findViewById<RecyclerView>(R.id.recy_view).layoutManager = LinearLayoutManager(it.context)
            it.findViewById<RecyclerView>(R.id.recy_view).adapter = mAdapter
            this.initPackList()
        }

    }

    /**
     * 删除选中文件的逻辑
     */
    private fun deleteSonPackageFile() {

        // The dialog cannot be dismissed by the user while the worker thread deletes.
        progressDialog = LoadingDialog2(requireContext())
        progressDialog?.setCancelable(false)
        progressDialog?.show()
        Thread {
            // moveDeleteView posts its work to handler, so it may be called from this worker
            // thread.
            this@VideoManagerFragment.moveDeleteView(false)
            val list = mutableListOf<VideoCacheBean>()

            // If the adapter list is null or empty, list stays empty and deleteVideoCache is still
            // called with it.
            val videoCacheBeanList = mAdapter?.getVideoList()
            if (videoCacheBeanList?.isNotEmpty() == true) {
                for (packResBean in videoCacheBeanList) {
                    if (packResBean.isChecked) {
                        list.add(packResBean)
                        SdUtil.deleteFolderFile("", true)
                    }
                }
            }

            VideoOlPao.deleteVideoCache(list)
            // Posted because these steps touch views; the reload reads the cache list only after
            // deleteVideoCache has returned.
            handler.post {
                initPackList()
                progressDialog?.dismiss()
                progressDialog = null
            }
        }.start()


    }


    /**
     * Written by dmInterface and read by the delete button's dialog.
     */
    var checkedNum = 0
    var checkedSizeText = ""

    /**
     * Each onConfirm recounts over the whole adapter list from zero. For example, ticked entries
     * of 1,048,576 and 524,288 bytes give checkedNum 2 and a checkedSize of 1,572,864 for
     * getFormatSize.
     */
    var dmInterface: OnConfirmListener = object : OnConfirmListener {
        override fun onConfirm() {
            mAdapter?.let {
                var checkedSize: Long = 0
                checkedNum = 0
                for (bean in it.getVideoList()) {
                    if (bean.isChecked) {
                        checkedNum++
                        checkedSize += bean.packSize
                    }
                }
                checkedSizeText = SdUtil.getFormatSize(checkedSize.toDouble())
                view!!.findViewById<AutoTextView>(R.id.tv_delete).text = "一键清理(" + checkedNum + "个，" + checkedSizeText + ")"
                // The bar slides out when no entry is ticked.
                moveDeleteView(checkedNum != 0)

            }
        }
    }


    private fun moveDeleteView(isShow: Boolean) {
        handler.post {
            holderFrame.let {
                // Any running slide is stopped before the new one starts. The new one then begins
                // from the bar's current translationY, so a quick toggle continues from where the
                // bar is rather than jumping.
                valueAnimator?.cancel()
                val findViewByIdNoCast = it.findViewById<AutoRelativeLayout>(R.id.rel_bttom)
                val startValue: Float = findViewByIdNoCast.translationY.toFloat()
                var endValue = 0f
                if (isShow) {
                    // A negative height lifts the bar by its own height, and 0 returns it to its
                    // layout position. With a height of 120, it animates to -120 over 300 ms.
                    endValue = -findViewByIdNoCast.height.toFloat()
                }
                valueAnimator = ValueAnimator.ofFloat(startValue, endValue)
                valueAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {

                        // The view is looked up again on every frame.
                        val findViewByIdNoCast = it.findViewById<AutoRelativeLayout>(R.id.rel_bttom)

                        // The cast holds because the animator was built with ofFloat.
                        var tranValue: Float = animation.animatedValue as Float
                        findViewByIdNoCast.translationY = tranValue
                    }
                })

                valueAnimator?.duration = 300
                valueAnimator?.start()
            }
        }

    }

    /**
     * 初始化视频包列表
     */
    fun initPackList() {
        // Entries are ordered by useTime ascending, so the longest-unused videos come first. Two
        // entries with the same useTime compare as equal.
        var packList: MutableList<VideoCacheBean> = VideoOlPao.getVideoCacheList() ?: mutableListOf()

        // Collections.sort is stable, so entries with equal useTime keep the order returned by
        // getVideoCacheList, which falls back to an empty list on null.
        Collections.sort(packList, { p0: VideoCacheBean, p1: VideoCacheBean ->
            //按使用时间升序排列
            p0.useTime.compareTo(p1.useTime)
        })

        for (bean in packList) {
            // Each description joins the formatted size with the getTime text.
            bean.describe = "大小: " + SdUtil.getFormatSize(bean.packSize.toDouble()) + " " + getTime(bean.useTime)
        }

        holderFrame.let {
            // An empty list hides both the list and the bar and shows the no-data view instead.
            if (packList.isEmpty()) {
                it.findViewById<RecyclerView>(R.id.recy_view).visibility = View.GONE
                it.findViewById<AutoRelativeLayout>(R.id.rel_bttom).visibility = View.GONE
                it.findViewById<AutoRelativeLayout>(R.id.rel_nodata).visibility = View.VISIBLE
            } else {
                it.findViewById<RecyclerView>(R.id.recy_view).visibility = View.VISIBLE
                it.findViewById<AutoRelativeLayout>(R.id.rel_bttom).visibility = View.VISIBLE
                it.findViewById<AutoRelativeLayout>(R.id.rel_nodata).visibility = View.GONE
            }
        }

        mAdapter?.refreshList(packList)

        // Sums every entry, ticked or not, for the used-space figure.
        var usedSize: Long = 0
        for (bean in packList) {
            usedSize += bean.packSize
        }

        mAdapter?.setUsedSize(SdUtil.getFormatSize(usedSize.toDouble()))
        // Free space is the SD card's available bytes, formatted the same way as the sizes.
        mAdapter?.setFreeSize(SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte().toDouble()))
    }

    /**
     * A time of zero or less means "never used". Otherwise, a gap of 1 from DateUtil.getGapCount
     * gives "yesterday", a larger gap such as 3 gives "3 days ago", and 0 or a negative gap gives
     * "today".
     */
    fun getTime(time: Long): String {
        if (time <= 0) {
            return "未使用过"
        } else {
            var day = DateUtil.getGapCount(Date(time), Date())
            var desc = ""
            if (day == 1)
                desc = "昨天使用"
            else if (day > 0)
                desc = day.toString() + "天前使用"
            else
                desc = "今天使用"

            return desc
        }
    }


}
