/*
 * Declares the operations a holder of an icon list must support: replacing it whole, appending,
 * inserting, updating or replacing from a position, removing one entry and clearing it.
 */
package com.jalnoren.plugin.box.icon;

import com.jalnoren.plugin.box.bean.IconViewBean;

import java.util.List;

/**
 * Desc 操作icon的回调
 */
public interface IconViewCallback {
    void setIcons(List<IconViewBean> dataList);

    void addIcons(List<IconViewBean> dataList);

    void insertIcons(List<IconViewBean> dataList, int firstPos);

    void updateIcons(List<IconViewBean> dataList, int firstPos);

    void replaceIcons(List<IconViewBean> dataList, int firstPos);

    void removeIconAt(int pos);

    void clearIcons();
}
