/*
 * Shared single background thread for statistics work, reached through getInstance.
 */
package com.jalnoren.aiolos.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统计数据的后台线程, 单线程保证读写按提交顺序执行
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();
    /**
     * The thread is a daemon, so it does not keep the JVM from exiting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "aiolos-background");
        thread.setDaemon(true);
        return thread;
    });

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        // A task's Exception is logged and swallowed, so one failing task does not stop later
        // ones. Errors are not caught.
        executor.execute(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                AioLog.logWithTag("【后台任务】:", String.valueOf(e));
            }
        });
    }
}
