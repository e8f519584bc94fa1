/*
 * Process-wide registry of debug pages: addPage appends under the instance lock, and getPages
 * hands out a snapshot copy, so callers can iterate while others register.
 */
package com.ralbetec.jalnoren.ds.base;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.ds.base.page.BasePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 调试系统: 各模块在调试包中注册调试页, 由 DebugSystemActivity 展示
 */
public class DebugSystemManager {
    private static final DebugSystemManager instance = new DebugSystemManager();
    private final List<BasePage> pages = new ArrayList<>();

    public static DebugSystemManager getInstance() {
        return instance;
    }

    public synchronized void addPage(BasePage page) {
        pages.add(page);
        // getTitle is called here, so page must not be null.
        LogUtil.i("DebugSystem", "addPage " + page.getTitle());
    }

    public synchronized List<BasePage> getPages() {
        return new ArrayList<>(pages);
    }
}
