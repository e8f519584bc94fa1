package com.jalnoren.utils.downloadutils;

/**
 * 下载任务: 文件为 path + fileType; state 0 未下载, 2 下载中, 4 失败, 5 完成
 */
public class DownloadInfo {
    public String url;
    public String path;
    public String fileType;
    public int state;
}
