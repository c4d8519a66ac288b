/*
 * Wraps a ThreadPoolExecutor built lazily on the first execute(), with an unbounded
 * LinkedBlockingQueue and AbortPolicy. remove() and clearQueue() act only on tasks still waiting,
 * and do nothing before the executor exists.
 */
package com.jalnoren.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ManagedThreadPool {
    /**
     * volatile so the double-checked creation in ensureExecutor() hands a fully built executor to
     * other threads.
     */
    volatile ThreadPoolExecutor executor;
    // 核心线程数
    int                corePoolSize;
    // 最大线程数
    int                maxPoolSize;
    // 空闲线程存活时间（毫秒）
    long               keepAliveMillis;

    public ManagedThreadPool(int corePoolSize, int maxPoolSize, long keepAliveMillis) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveMillis = keepAliveMillis;
    }

    private ThreadPoolExecutor ensureExecutor() {
        if (executor == null) {
            synchronized (ManagedThreadPool.class) {
                if (executor == null) {
                    LinkedBlockingQueue<Runnable>  workQueue    = new LinkedBlockingQueue<>();
                    ThreadFactory                  threadFactory = Executors.defaultThreadFactory();
                    RejectedExecutionHandler       handler = new ThreadPoolExecutor.AbortPolicy();
                    // With an unbounded queue, the pool never grows past corePoolSize because
                    // extra tasks wait in the queue. If maxPoolSize is below corePoolSize, this
                    // constructor throws IllegalArgumentException.
                    executor = new ThreadPoolExecutor(
                            corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS,
                            workQueue, threadFactory, handler);
                }
            }
        }
        return executor;
    }


    public void execute(Runnable runnable) {
        ensureExecutor().execute(runnable);
    }

    public void remove(Runnable runnable) {
        if (executor != null) {
            executor.remove(runnable);
        }
    }

    public void clearQueue() {
        if (executor != null) {
            BlockingQueue<Runnable> queue = executor.getQueue();
            // Removes waiting tasks one by one; tasks already running keep running.
            for (Runnable r : queue) {
                executor.remove(r);
            }
        }
    }
}
