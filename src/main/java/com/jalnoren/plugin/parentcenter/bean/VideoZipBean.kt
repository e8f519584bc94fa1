/*
 * ZipDownloadDialog parses this from stored JSON and reads zipUrl to fetch the archive.
 */
package com.jalnoren.plugin.parentcenter.bean

/**
 * 习惯提醒视频, 路径相对下载目录
 */
class VideoZipBean {
    var zipUrl: String = ""
    var brushUrl: String = ""
    var eatUrl: String = ""
    var siestaUrl: String = ""
    var sittingUrl: String = ""
}
