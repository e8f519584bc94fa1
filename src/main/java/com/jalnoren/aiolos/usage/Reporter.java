/*
 * Sends each unreported session's total seconds as an analytics event, then flags those rows as
 * reported.
 */
package com.jalnoren.aiolos.usage;

import com.jalnoren.aiolos.data.ActiveDataStore;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.jalnoren.aiolos.util.AioLog;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

import java.util.List;

/**
 * 上报数据库中尚未上报的会话时长, 在后台线程调用
 */
public class Reporter {
    static final String EVENT_ACTIVE_TIME = "aiolos_active_time";

    /**
     * Rows are marked only after every event call has returned. If a query or event call throws,
     * markReported is not reached and the rows stay unreported for the next run.
     */
    public void report() {
        List<UserActiveBean> beans = ActiveDataStore.getInstance().queryUnreported();
        for (UserActiveBean bean : beans) {
            AnalysisManager.recordEvent(EVENT_ACTIVE_TIME, bean.getSessionID(), String.valueOf(bean.getTotalSeconds()));
        }
        ActiveDataStore.getInstance().markReported(beans);
        AioLog.log("【用户使用时长逻辑】:上报" + beans.size() + "条");
    }
}
