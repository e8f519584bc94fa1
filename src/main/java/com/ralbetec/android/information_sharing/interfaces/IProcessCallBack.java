package com.ralbetec.android.information_sharing.interfaces;

/**
 * 互通数据读写的回调
 */
public interface IProcessCallBack {

    /**
     * @param fetchStatus    是否读到有效数据
     * @param dataFromSdcard 数据来自公共目录 (否则来自应用的 Provider)
     * @param packageName    提供数据的应用包名
     * @param info           读到的编码数据
     * @param srcInfo        解码后的数据
     * @param errInfo        错误信息
     */
    void fetchInfo(boolean fetchStatus, boolean dataFromSdcard, String packageName, String info, String srcInfo,
                   String errInfo);

    /**
     * 即将保存的数据 (编码前)
     */
    void saveInfo(String info);
}
