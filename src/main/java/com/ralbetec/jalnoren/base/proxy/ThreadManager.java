/*
 * Runs background tasks on one shared cached thread pool, which creates threads on demand and
 * reuses idle ones. run is static; getInstance only serves callers written in the instance form.
 */
package com.ralbetec.jalnoren.base.proxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final ThreadManager INSTANCE = new ThreadManager();

    /**
     * 供以 getInstance().run(...) 调用的代码使用
     */
    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
