/*
 * Builds the parent-center download list from a JSON array of sub-packages stored under
 * "child_package_list" in SpUtil. Each entry gets its on-disk size and a description line, and is
 * filtered and sorted by timestamp ascending. getTime supplies the usage label for that
 * description. When stored JSON exists, the view gets initPackSize with the kept entries' total
 * size before initPackList. Otherwise only initPackList is called, with an empty list.
 */
package com.jalnoren.plugin.parentcenter.ui.presenter

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.base.BasePresenter
import com.jalnoren.plugin.parentcenter.base.SonPackageBean
import com.jalnoren.plugin.parentcenter.ui.view.DownloadManagerView
import com.jalnoren.utils.BBLogUtil
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.SdUtil
import com.jalnoren.utils.SpUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Collections
import java.util.Date

class DownloadManagerPresenter(private val view: DownloadManagerView) : BasePresenter<DownloadManagerView>() {


    /**
     * Treats timeStamp as seconds, so it is multiplied by 1000 for Date. An empty string, or a day
     * gap of zero or below, returns the today label. A value of zero or less returns the
     * never-used label. A gap of 1 gives yesterday, and a gap of 5 gives "5天前使用". A non-numeric
     * string makes toLong throw.
     */
    fun getTime(timeStamp: String): String {
        if (!TextUtils.isEmpty(timeStamp)) {
            val time = timeStamp.toLong()

            if (time > 0) {
                val stamp = Date(time * 1000)
                //当前的时间戳
                val currenttime = Date()
                val count = DateUtil.getGapCount(stamp, currenttime)
                if (1 == count) {
                    return "昨天使用"
                } else if (count > 0) {
                    return "${count}天前使用"
                }

            } else {
                return "未使用过"
            }

        }

        return "今天使用"
    }

    fun initSonPackageData() {

        val json = SpUtil.getString("child_package_list", "")
        BBLogUtil.e("SonPackageData $json")

        val sonPackageList = ArrayList<SonPackageBean>()

        if (!TextUtils.isEmpty(json)) {
            val sonListBeanType = object : TypeToken<List<SonPackageBean>>() {

            }.type
            val gson = Gson()

            // The TypeToken keeps the generic element type, so Gson builds SonPackageBean objects
            // rather than maps.
            val list = gson.fromJson<List<SonPackageBean>>(json, sonListBeanType) as List<SonPackageBean>

            var allSize: Long = 0

            for (bean in list) {

                //获取到这个文件的大小
                var pkgSize: Long = 0
                // Both path fields may list several folders joined by "|". Each folder's size is
                // added, so "a|b" sums two folders.
                if (!TextUtils.isEmpty(bean.subpkgPath)) {

                    val dirs = bean.subpkgPath.split("|")
                    for (url in dirs) {
                        //获取到这个文件的大小
                        pkgSize += SdUtil.getFolderSize(File(url))
                    }
                }

                if (!TextUtils.isEmpty(bean.subsoundPath)) {

                    val dirs = bean.subsoundPath.split("|")
                    for (url in dirs) {
                        //获取到这个文件的大小
                        pkgSize += SdUtil.getFolderSize(File(url))
                    }
                }
                // Size and describe are written to every parsed bean, including ones the filter
                // below drops.
                bean.packSize = pkgSize


                val format = SdUtil.getFormatSize(bean.packSize)


                val timestamp = bean.timestamp
                bean.describe = "大小: $format ${getTime(timestamp)}"

                // Keeps only entries whose isOpen is not "1", whose size is above zero and whose
                // isRightTimesTamp is true. allSize sums only these kept entries.
                if (bean.isOpen != "1") {
                    if (bean.packSize > 0 && bean.isRightTimesTamp()) {
                        sonPackageList.add(bean)
                        allSize += bean.packSize
                    }
                }
            }

            // 按时间戳升序排列
            Collections.sort(sonPackageList, object : Comparator<SonPackageBean> {
                // Equal timestamps compare as 0; toLong throws on a
                // non-numeric timestamp.
                override fun compare(o1: SonPackageBean?, o2: SonPackageBean?): Int {
                    val value1 = o1!!.timestamp.toLong()
                    val value2 = o2!!.timestamp.toLong()
                    if (value1 > value2) {
                        return 1
                    } else if (value1 < value2) {
                        return -1
                    } else {
                        return 0
                    }
                }
            })
            view.initPackSize(SdUtil.getFormatSize(allSize))
        }

        view.initPackList(sonPackageList)
    }


}
