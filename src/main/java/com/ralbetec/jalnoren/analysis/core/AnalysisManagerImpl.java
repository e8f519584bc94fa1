/*
 * Process-wide entry point that hands out the Aiolos analysis instance; each aiolos call returns
 * that class's own singleton.
 */
package com.ralbetec.jalnoren.analysis.core;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

/**
 * 统计入口, 按统计平台取实现
 */
public class AnalysisManagerImpl {
    private static final AnalysisManagerImpl INSTANCE = new AnalysisManagerImpl();

    public static AnalysisManagerImpl getInstance() {
        return INSTANCE;
    }

    public AiolosAnalysisManager aiolos() {
        return AiolosAnalysisManager.getInstance();
    }
}
