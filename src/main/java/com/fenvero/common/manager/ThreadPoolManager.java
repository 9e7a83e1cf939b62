/*
 * Supplies one lazily built, process-wide thread pool for background work such as event reporting.
 */
package com.fenvero.common.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager extends ThreadPoolExecutor {
    private static class ThreadPoolHolder {
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    private ThreadPoolManager() {
        // With 4 processors this gives 8 core threads, and up to 200 once the 1000-slot queue
        // fills; past that, AbortPolicy makes execute throw RejectedExecutionException.
        super(
                Runtime.getRuntime().availableProcessors() * 2,
                Runtime.getRuntime().availableProcessors() * 50,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1000),
                new ThreadPoolExecutor.AbortPolicy()
        );
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolHolder.INSTANCE;
    }

}
