/*
 * Keeps one UserActiveBean per session id and persists foreground durations for it. getCurrentBean
 * creates a session id and a bean when no session id exists. recordForegroundTime adds each
 * reported span to the running total and marks later records as updates. It then either queues the
 * bean in memory while the data store is not ready, or writes it on the background executor,
 * flushing any queued beans in the same batch. After a successful write the usage reporter is
 * asked to report; stop forwards to the registered callback.
 */
package com.jalnoren.aiolos.usage;

import android.text.TextUtils;

import com.jalnoren.aiolos.SessionStore;
import com.jalnoren.aiolos.data.ActiveDataStore;
import com.jalnoren.aiolos.interfaces.ActiveTimeCallback;
import com.jalnoren.aiolos.interfaces.ActiveTimeListener;
import com.jalnoren.aiolos.interfaces.BatchInsertListener;
import com.jalnoren.aiolos.interfaces.InsertListener;
import com.jalnoren.aiolos.pojo.UserActiveBean;
import com.jalnoren.aiolos.util.AioLog;
import com.jalnoren.aiolos.util.BackgroundExecutor;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户活跃时长保存以及对外的操作类
 */
public class ActiveTimeTracker implements ActiveTimeListener {
    /**
     * Bean for the current session; createSessionBean replaces it only when the session id differs
     * from the bean's.
     */
    private UserActiveBean currentBean; //创建的新数据
    private ActiveTimeCallback callback; //计时结束的回调
    /**
     * Beans held while the data store is not ready; set to null after a successful batch insert
     * and recreated when needed.
     */
    private List<UserActiveBean> pendingBeans = new ArrayList<>();

    /**
     * 获取创建的新的数据
     */
    public UserActiveBean getCurrentBean() {
        // With no session id, one is created and a bean is built for it so the caller gets a bean
        // at once; otherwise the existing bean is returned, which may still be null.
        if (TextUtils.isEmpty(SessionStore.getInstance().getSessionId())) {
            SessionStore.getInstance().createSessionId();
            createSessionBean();
        }
        return currentBean;
    }

    /**
     * 获取计时的回调
     */
    public ActiveTimeCallback getCallback() {
        return callback;
    }

    /**
     * 创建新的sessionBean数据
     */
    public synchronized void createSessionBean() {
        String sessionID = SessionStore.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionID)) {
            AioLog.log("【用户使用时长逻辑】:sessionId为空，不做处理");
            return;
        }
        //相同sessionId只创建一次数据
        if (currentBean != null && TextUtils.equals(sessionID, currentBean.getSessionID())) {
            AioLog.log("【用户使用时长逻辑】:已经存在了就不做插入操作");
            return;
        }
        currentBean = new UserActiveBean();
        currentBean.setSessionID(sessionID);
        currentBean.setCreateDate(System.currentTimeMillis());
        currentBean.setIsUpdate(0);
        currentBean.setSeconds(0L);
        currentBean.setTotalSeconds(0L);
        AioLog.log("【用户使用时长逻辑】:创建新的数据：" + new Gson().toJson(currentBean));
    }

    /**
     * 保存当前真实的前台时长
     */
    public void recordForegroundTime(final long realSeconds) {

        // A bean with createDate 0 was not set up by createSessionBean, so nothing is recorded for
        // it.
        if (currentBean == null || currentBean.getCreateDate() == 0) {
            return;
        }
        AioLog.log("【TJINIT】:【统计时长】:在前台时长" + realSeconds);
        //如果单次Seconds为0，则表示是首次插入，不是更新操作。
        if (currentBean.getSeconds() != 0 && !UsageTracker.getInstance().getStateMonitor().isNewSession()) {
            currentBean.setIsUpdate(1);
        }
        // Seconds holds only the latest span while totalSeconds accumulates, so spans of 30 and
        // then 45 give seconds 45 and a total of 75.
        currentBean.setSeconds(realSeconds);
        long total = currentBean.getTotalSeconds();
        total = total + realSeconds;
        currentBean.setTotalSeconds(total);
        AioLog.log("【用户使用时长逻辑】:插入数据curUserActiveBean = " + currentBean);
        if (ActiveDataStore.getInstance().isNotReady()) {
            if (pendingBeans == null) {
                pendingBeans = new ArrayList<>();
            }
            pendingBeans.add(currentBean);
            AioLog.logWithTag("【数据库】:", "数据库未准备好,先缓存在内存中");
            return;
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // When records were queued, the current bean is appended and all of them are
                // written in one batch; the queue is dropped only on success, so after a failure
                // it is still there for the next call.
                if (pendingBeans != null && pendingBeans.size() > 0) {
                    pendingBeans.add(currentBean);
                    ActiveDataStore.getInstance().batchInsert(pendingBeans, new BatchInsertListener() {
                        @Override
                        public void onFailure() {
                            AioLog.logWithTag("【数据库】:", "批量插入单条数据失败");
                        }

                        @Override
                        public void onSuccess(int ret, long id) {
                            if (pendingBeans != null) {
                                pendingBeans.clear();
                                pendingBeans = null;
                            }
                            AioLog.logWithTag("【数据库】:", "批量插入数据");
                            // A successful batch write triggers a report of the stored data.
                            UsageTracker.getInstance().getReporter().report();
                        }
                    });
                } else {
                    //插入新的数据，也要回调过去
                    ActiveDataStore.getInstance().insert(currentBean, new InsertListener() {
                        @Override
                        public void onFailure() {
                            AioLog.logWithTag("【数据库】:", "插入单条数据失败");
                        }

                        @Override
                        public void onSuccess() {
                            UsageTracker.getInstance().getReporter().report();
                        }

                    });
                }
            }
        });


    }

    @Override
    public void stop() {
        // Does nothing when no callback has been registered.
        if (getCallback() != null) {
            getCallback().onStop();
        }

    }

    /**
     * 设置计时的回调
     */
    public void setCallback(ActiveTimeCallback callback) {
        this.callback = callback;
    }

    /**
     * 更新单条数据的 isUpdate 标记
     *
     * @param isUpdate 0为插入新数据，1为更新数据
     */
    public void updateStatus(final int isUpdate) {
        // The flag changes in memory immediately, while the stored row is updated later on the
        // background executor.
        if (currentBean != null) {
            currentBean.setIsUpdate(isUpdate);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ActiveDataStore.getInstance().update(currentBean);

                }
            });
        }
    }
}
