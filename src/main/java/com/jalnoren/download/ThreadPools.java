/*
 * Holds three lazily created, process-wide ManagedThreadPool instances, each with three core and
 * three maximum threads and a 3000 ms keep-alive. Every getter uses double-checked locking on the
 * class, so each pool is built once.
 */
package com.jalnoren.download;

/**
 * 共享线程池
 */
public class ThreadPools {
    /**
     * volatile lets the double-checked getters publish fully constructed pools to other threads.
     */
    private static volatile ManagedThreadPool apkDownloadPool;
    private static volatile ManagedThreadPool  secondPool;
    private static volatile ManagedThreadPool  typedDownloadPool;

    public static ManagedThreadPool getApkDownloadPool() {
        if (apkDownloadPool == null) {
            synchronized (ThreadPools.class) {
                if (apkDownloadPool == null) {
                    // Creating the wrapper starts no threads; ManagedThreadPool builds its
                    // executor on the first execute().
                    apkDownloadPool = new ManagedThreadPool(3, 3, 3000);
                }
            }
        }
        return apkDownloadPool;
    }

    public static ManagedThreadPool getSecondPool() {
        if (secondPool == null) {
            synchronized (ThreadPools.class) {
                if (secondPool == null) {
                    secondPool = new ManagedThreadPool(3, 3, 3000);
                }
            }
        }
        return secondPool;
    }

    public static ManagedThreadPool getTypedDownloadPool() {
        if (typedDownloadPool == null) {
            synchronized (ThreadPools.class) {
                if (typedDownloadPool == null) {
                    typedDownloadPool = new ManagedThreadPool(3, 3, 3000);
                }
            }
        }
        return typedDownloadPool;
    }
}
