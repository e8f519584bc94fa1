/*
 * Response wrapper whose data is a list; getFirstData returns its first item, or null when data is
 * null or an empty list such as [].
 */
package com.ralbetec.jalnoren.bbnetwork;

import com.ralbetec.jalnoren.network.BaseResponse;

import java.util.List;

/**
 * data 为列表的接口结果
 */
public class BBListResponse<T> extends BaseResponse<List<T>> {

    /**
     * 列表第一项, 列表为空时为 null
     */
    public T getFirstData() {
        List<T> list = getData();
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
