/*
 * View contract for a list of packs, an empty state and a formatted total data size.
 */
package com.jalnoren.plugin.parentcenter.ui.view

import com.jalnoren.plugin.parentcenter.base.SonPackageBean

interface DownloadManagerView {
    fun initPackList(list: List<SonPackageBean>)

    fun showNoDataView()

    fun initPackSize(dataSize: String)
}
