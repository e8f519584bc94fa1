/*
 * Lists downloaded sub-packages, lets the user tick entries, and deletes the ticked entries' files
 * after a confirm dialog. The adapter calls dmInterface whenever the selection changes. That
 * callback recounts the ticked items and their total size, updates the delete label, and slides
 * the bottom bar in or out through moveDeleteView. Confirming runs deleteSonPackageFile on a new
 * thread, which removes the listed paths and then asks the presenter to reload. The presenter
 * callbacks initPackList and initPackSize post their view work through the shared handler, and
 * checkedNum and checkedSizeText link the selection callback to the delete button.
 */
package com.jalnoren.plugin.parentcenter.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.plugin.parentcenter.R
import com.jalnoren.plugin.parentcenter.adapter.DownloadAdapter
import com.jalnoren.plugin.parentcenter.base.BaseFragment
import com.jalnoren.plugin.parentcenter.base.SonPackageBean
import com.jalnoren.plugin.parentcenter.listener.OnConfirmListener
import com.jalnoren.plugin.parentcenter.dialog.ConfirmDialog
import com.jalnoren.plugin.parentcenter.dialog.LoadingDialog2
import com.jalnoren.plugin.parentcenter.dialogutil.ClickTracker
import com.jalnoren.plugin.parentcenter.stats.ParentCenterStats
import com.jalnoren.plugin.parentcenter.util.ClickGuard
import com.jalnoren.plugin.parentcenter.ui.presenter.DownloadManagerPresenter
import com.jalnoren.plugin.parentcenter.ui.view.DownloadManagerView
import com.jalnoren.utils.SdUtil
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * 描述：下载管理Fragment
 *
 */
class DownloadManagerFragment : BaseFragment<DownloadManagerView, DownloadManagerPresenter>(), DownloadManagerView {
    /**
     * Count of ticked items, rebuilt from scratch in dmInterface; the delete button ignores taps
     * while it is zero or below.
     */
    var checkedNum = 0
    /**
     * Formatted total size of the ticked items, used in the delete label and passed to the confirm
     * dialog.
     */
    var checkedSizeText = ""
    /**
     * Kept in a field so that a new slide can cancel the one still running.
     */
    var valueAnimator: ValueAnimator? = null
    var mAdapter: DownloadAdapter? = null
    /**
     * Non-cancelable dialog shown for the whole deletion, then set back to null so the next
     * deletion builds a fresh one.
     */
    private var progressDialog: LoadingDialog2? = null

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment; the
     * worker thread and presenter callbacks post here so that views are touched on that thread.
     */
    private val handler: Handler= Handler()

    companion object {
        fun newInstance() = DownloadManagerFragment()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_download_manager)
        initializationData()
        // The first load request is made only after the layout is set, so its results find the
        // views they change.
        presenter.initSonPackageData()
    }

    /**
     * 删除选中的文件子包 音效
     */
    private fun deleteSonPackageFile() {
        // The dialog is created and shown on the calling thread before the worker starts; only its
        // dismissal is posted back afterwards.
        progressDialog = LoadingDialog2(requireContext())
        progressDialog?.setCancelable(false)
        progressDialog?.show()

        // File deletion runs off the handler's thread; every view change inside the worker goes
        // through handler.post.
        val thread = Thread(Runnable {
            // The bar starts sliding out before any file is removed.
            moveDeleteView(false)
            val list = mAdapter?.sonPackages
            if (list != null && list.isNotEmpty()) {
                for (bean in list) {
                    //删除选中的，需要删除子包音效
                    if (bean.isChecked) {
                        if (!TextUtils.isEmpty(bean.subpkgPath)) {
                            // A path field can hold several paths joined by '|', so "a|b" deletes
                            // a and then b. Null or empty fields are skipped because splitting ""
                            // would pass an empty path to deleteFolderFile.
                            for (i in bean.subpkgPath.split("|")) {
                                SdUtil.deleteFolderFile(i, true)
                            }
                        }
                        if (!TextUtils.isEmpty(bean.subsoundPath)) {
                            for (i in bean.subsoundPath.split("|")) {
                                SdUtil.deleteFolderFile(i, true)
                            }
                        }
                    }
                }
            }
            //重新查询子包数据
            presenter.initSonPackageData()
            // This is posted only after the reload request returns, so the dialog stays up until
            // then.
            handler.post {
                progressDialog?.dismiss()
                progressDialog = null
            }
        })
        thread.start()
    }

    /**
     * 移动删除按钮的布局
     *
     * @param bool 移动的方向 bool=true是显示按钮,bool=false是隐藏按钮
     */
    private fun moveDeleteView(bool: Boolean) {
        handler.post {
            val holderFrame = holderFrame
            // Any animation still running is cancelled before the new one is made, so two animators
            // never fight over translationY.
            valueAnimator?.cancel()
            val f2: Float
            // Showing moves the bar up by its full height and hiding returns it to 0. For example,
            // a bar 120 px high animates to -120.
            f2 = if (bool) {
                //需要显示布局
                -holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_bttom).height.toFloat()
            } else {
                0f
            }
            // The animation starts from the current translationY, so a reversed slide continues
            // from where the cancelled one stopped rather than jumping.
            valueAnimator = ValueAnimator.ofFloat(holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_bttom).translationY,f2)
            valueAnimator?.apply {
                addUpdateListener { animation ->
                    val currentValue = animation.animatedValue as Float
                    holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_bttom).translationY = currentValue
                }
                duration = 300
                start()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ClickTracker.trackPageShow()
        ParentCenterStats.recordPageShow("\u5b50\u5305")
    }

    override fun initPresenter() = DownloadManagerPresenter(this)

    override fun initViews() {
        val holderFrame = holderFrame
        mAdapter = DownloadAdapter(holderFrame.context, ArrayList(), dmInterface)
        holderFrame.findViewById<RecyclerView>(R.id.recy_view).layoutManager = LinearLayoutManager(holderFrame.context)
        holderFrame.findViewById<RecyclerView>(R.id.recy_view).adapter = mAdapter
        // Giving the bar its own listener makes it clickable, so taps on it are consumed instead
        // of reaching views underneath.
        holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_bttom).setOnClickListener {
            return@setOnClickListener
        }
        holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_delete).setOnClickListener {
            ClickTracker.trackClick("clean")
            // The click is tracked first, then rapid repeats are dropped.
            if (ClickGuard.isFastClick()) {
                return@setOnClickListener
            }
            if (checkedNum <= 0) {
                return@setOnClickListener
            }
            // The dialog shows the count and size from the last selection change.
            val confirmDialog = ConfirmDialog(holderFrame.context, checkedNum.toString(), checkedSizeText)
            confirmDialog.setConfirmClickListener { v ->
                deleteSonPackageFile()
                ClickTracker.trackDialogClick("confirm")
                ParentCenterStats.recordDialogClick("\u5b50\u5305", "\u786e\u5b9a")
                ParentCenterStats.recordDeleteCount("\u5b50\u5305", checkedNum.toString() + "")
            }
            confirmDialog.setCancelClickListener { v ->
                ClickTracker.trackDialogClick("cancel")
                ParentCenterStats.recordDialogClick("\u5b50\u5305", "\u53d6\u6d88")
            }
            confirmDialog.show()
            ClickTracker.trackDialogShow()
            ParentCenterStats.recordDialogShow("\u5b50\u5305")
        }
    }

    /**
     * 初始化子包数据
     */
    override fun initPackList(list: List<SonPackageBean>) {
        handler.post {
            val holderFrame = holderFrame
            // An empty list hides both the list and the bar and shows the no-data layout, while a
            // non-empty list does the reverse. The adapter receives the list in both cases.
            if (list.size == 0) {
                holderFrame.findViewById<RecyclerView>(R.id.recy_view).visibility = View.GONE
                holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_bttom).visibility = View.GONE
                holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_nodata).visibility = View.VISIBLE
            } else {
                holderFrame.findViewById<RecyclerView>(R.id.recy_view).visibility = View.VISIBLE
                holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_bttom).visibility = View.VISIBLE
                holderFrame.findViewById<AutoRelativeLayout>(R.id.rel_nodata).visibility = View.GONE
            }
            mAdapter?.replaceSonPackages(list)
        }
    }

    override fun showNoDataView() {

    }

    /**
     * 初始化子包数据的占用大小和剩余大小
     */
    override fun initPackSize(dataSize: String) {
        handler.post {
            mAdapter?.usedSpace = dataSize
            // usedSpace comes from the presenter, but freeSpace is read again from storage on
            // every call.
            mAdapter?.freeSpace = SdUtil.getFormatSize(SdUtil.getSDAvailableSizeByte().toDouble())
        }
    }

    /**
     * Runs on every selection change and recounts the whole list. For example, two ticked entries
     * of 10 MB and 5 MB give checkedNum 2 and a formatted 15 MB. If sonPackages is null, nothing
     * is updated.
     */
    var dmInterface: OnConfirmListener = OnConfirmListener { //选择的子包大小
        val pbList = mAdapter?.sonPackages

        var checkedSize: Long = 0
        pbList?.let { list ->
            checkedNum = 0
            for (packageBean in list) {
                if (packageBean.isChecked) {
                    checkedNum++
                    checkedSize += packageBean.packSize
                }
            }
            checkedSizeText = SdUtil.getFormatSize(checkedSize.toDouble())
            (view?.findViewById<AutoTextView>(R.id.tv_delete) as AutoTextView).text = "一键清理($checkedNum" + "个，" + checkedSizeText + ")"
            // The bar is shown only while at least one entry is ticked.
            if (checkedNum == 0) {
                moveDeleteView(false)
            } else {
                moveDeleteView(true)
            }
        }
    }

}
