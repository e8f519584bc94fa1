package com.ralbetec.android.information_sharing.interfaces;

/**
 * 互通数据读写回调
 */
public interface IProcessCallBack {

    /**
     * @param fetchStatus    是否取到数据
     * @param dataFromSdcard 数据是否来自公共目录
     * @param packageName    提供数据的应用
     * @param info           取到的原始 (编码后) 数据
     * @param srcInfo        解码后的数据
     * @param errInfo        解析错误
     */
    void fetchInfo(boolean fetchStatus, boolean dataFromSdcard, String packageName, String info, String srcInfo, String errInfo);

    void saveInfo(String info);
}
