/*
 * Process-wide ThreadPoolExecutor singleton, sized from the processor count, with a bounded queue.
 */
package com.dalvilia.cktree.utils.mingyangutils.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolManager extends ThreadPoolExecutor {

    /**
     * The holder class defers building the pool until the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static class ThreadPoolHolder {
        private final static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return ThreadPoolHolder.INSTANCE;
    }

    private ThreadPoolManager() {
        // With 4 processors this gives 8 core threads and at most 40 threads. Extra threads start
        // only once 1000 tasks are queued. A task arriving when 40 threads are busy and the queue
        // is full throws RejectedExecutionException.
        super(
                //核心线程池的数量
                Runtime.getRuntime().availableProcessors() * 2,
                //线程池最大的线程数量
                Runtime.getRuntime().availableProcessors() * 2 * 5,
                //存活时间，当前线程处理完成任务之后，最大的存活时间,一分钟
                60,
                //单位
                TimeUnit.SECONDS,
                //如果核心线程池满了，那么就把任务存入队列中
                new LinkedBlockingQueue<Runnable>(1000),
                //抛异常,当任务数大于该数时，那么直接抛异常
                new ThreadPoolExecutor.AbortPolicy()
        );
    }
}
