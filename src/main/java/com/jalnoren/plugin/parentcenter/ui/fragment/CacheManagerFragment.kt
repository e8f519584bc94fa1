/*
 * Lists the cache groups carried in a KikiCacheBean argument, measures each group's folders on
 * disk and lets the user check groups and delete them. newInstance stores the bean as JSON and
 * onCreate restores it; onLazyLoad fills the list, and each selection change goes through
 * dmInterface, which recounts the checked items and slides the delete bar. Deletion runs on a
 * worker thread, then reloads the list and recounts on the main thread.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.CacheAdapter
import com.jalnoren.plugin.parentcenter.base.BaseLazyFragment
import com.jalnoren.plugin.parentcenter.base.KikiCacheBean
import com.jalnoren.plugin.parentcenter.base.KikiCacheInfoBean
import com.jalnoren.plugin.parentcenter.dialog.ConfirmDialog
import com.jalnoren.plugin.parentcenter.listener.OnConfirmListener
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.utils.SdUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView
import java.io.File

/**
 * talk2kiki 缓存清理页: 一个缓存分类的条目, 可多选删除
 */
class CacheManagerFragment : BaseLazyFragment() {
    private var cacheBean: KikiCacheBean? = null
    private var mAdapter: CacheAdapter? = null
    private val handler = Handler(Looper.getMainLooper())
    private var valueAnimator: ValueAnimator? = null
    /**
     * Count and formatted total size of the checked items; dmInterface recomputes them and the
     * confirm dialog shows them.
     */
    var checkedNum = 0
    var checkedSizeText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance(null) stores "null", which Gson reads back as null, so the page shows its
        // empty view.
        arguments?.getString(CACHE_KEY)?.let {
            cacheBean = Gson().fromJson(it, KikiCacheBean::class.java)
        }
        setContentView(R.layout.fragment_download_manager)
        initializationData()
    }

    override fun initViews() {
        mAdapter = CacheAdapter(holderFrame.context, ArrayList(), dmInterface)
        holderFrame.findViewById<RecyclerView>(R.id.recy_view).layoutManager = LinearLayoutManager(holderFrame.context)
        holderFrame.findViewById<RecyclerView>(R.id.recy_view).adapter = mAdapter
        holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_delete).setOnClickListener {
            // Ignores taps within 500 ms of the last one and taps when nothing is checked.
            if (ClickGuard.isFastClick() || checkedNum <= 0) {
                return@setOnClickListener
            }
            val confirmDialog = ConfirmDialog(holderFrame.context, checkedNum.toString(), checkedSizeText)
            confirmDialog.setConfirmClickListener { deleteChecked() }
            confirmDialog.show()
        }
    }

    override fun onLazyLoad() {
        initCacheList()
    }

    private fun initCacheList() {
        val list = mutableListOf<KikiCacheInfoBean>()
        var usedSize = 0L
        cacheBean?.cacheList?.forEach { bean ->
            var size = 0L
            // A group's size is the sum of its folders, e.g. 3 MB + 2 MB gives packSize 5 MB;
            // groups that measure 0 are left out of the list and out of usedSize.
            bean.resPathList?.forEach { size += SdUtil.getFolderSize(File(it)) }
            bean.packSize = size
            bean.describe = "大小: " + SdUtil.getFormatSize(size.toDouble())
            if (size > 0) {
                list.add(bean)
                usedSize += size
            }
        }
        // When no group has content, the list and the delete bar are hidden and the no-data view
        // is shown.
        val empty = list.isEmpty()
        holderFrame.findViewById<RecyclerView>(R.id.recy_view).visibility = if (empty) View.GONE else View.VISIBLE
        holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_bttom).visibility = if (empty) View.GONE else View.VISIBLE
        holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_nodata).visibility = if (empty) View.VISIBLE else View.GONE
        mAdapter?.usedSize = SdUtil.getFormatSize(usedSize.toDouble())
        // freeSize is the device's available space and does not depend on this page's caches.
        mAdapter?.freeSize = SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte().toDouble())
        mAdapter?.updateItems(list)
    }

    private fun deleteChecked() {
        Thread {
            mAdapter?.items?.filter { it.isChecked }?.forEach { bean ->
                bean.resPathList?.forEach { SdUtil.deleteFolderFile(it, true) }
            }
            // Back on the main thread, the reload measures sizes again, and dmInterface then
            // recounts against the new items and moves the bar to match.
            handler.post {
                checkedNum = 0
                initCacheList()
                dmInterface.onConfirm()
            }
        }.start()
    }

    /**
     * Passed to CacheAdapter and called after deletion; e.g. two checked items of 1 MB and 4 MB
     * give checkedNum 2 and a 5 MB size text.
     */
    private val dmInterface = OnConfirmListener {
        var checkedSize = 0L
        checkedNum = 0
        mAdapter?.items?.forEach {
            if (it.isChecked) {
                checkedNum++
                checkedSize += it.packSize
            }
        }
        checkedSizeText = SdUtil.getFormatSize(checkedSize.toDouble())
        holderFrame.findViewById<AutoTextView>(R.id.tv_delete).text = "一键清理(${checkedNum}个，$checkedSizeText)"
        moveDeleteView(checkedNum != 0)
    }

    /**
     * 有选中条目时清理栏上移显示, 没有时移回屏幕下方
     */
    private fun moveDeleteView(isShow: Boolean) {
        // The running animation is cancelled, and the new one starts from the current
        // translationY, so quick toggles do not jump.
        handler.post {
            valueAnimator?.cancel()
            val bar = holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_bttom)
            // A target of -height raises the bar by its own height, and 0 returns it to its
            // laid-out position.
            valueAnimator = ValueAnimator.ofFloat(bar.translationY, if (isShow) -bar.height.toFloat() else 0f).apply {
                addUpdateListener { bar.translationY = it.animatedValue as Float }
                duration = 300
                start()
            }
        }
    }

    companion object {
        private const val CACHE_KEY = "cache"

        /**
         * Stores the bean as JSON so that it travels in the Bundle as a String.
         */
        fun newInstance(bean: KikiCacheBean?): BaseLazyFragment {
            val fragment = CacheManagerFragment()
            fragment.arguments = Bundle().apply { putString(CACHE_KEY, Gson().toJson(bean)) }
            return fragment
        }
    }
}
