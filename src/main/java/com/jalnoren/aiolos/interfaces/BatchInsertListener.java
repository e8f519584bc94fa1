package com.jalnoren.aiolos.interfaces;

public interface BatchInsertListener {
    void onFailure();

    /**
     * @param ret 写入的条数
     * @param id  最后一条的行号
     */
    void onSuccess(int ret, long id);
}
