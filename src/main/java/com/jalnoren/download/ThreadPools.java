package com.jalnoren.download;

/**
 * 共享线程池
 */
public class ThreadPools {
    private static volatile ManagedThreadPool firstPool;
    private static volatile ManagedThreadPool  secondPool;
    private static volatile ManagedThreadPool  thirdPool;

    public static ManagedThreadPool getFirstPool() {
        if (firstPool == null) {
            synchronized (ThreadPools.class) {
                if (firstPool == null) {
                    firstPool = new ManagedThreadPool(3, 3, 3000);
                }
            }
        }
        return firstPool;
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

    public static ManagedThreadPool getThirdPool() {
        if (thirdPool == null) {
            synchronized (ThreadPools.class) {
                if (thirdPool == null) {
                    thirdPool = new ManagedThreadPool(3, 3, 3000);
                }
            }
        }
        return thirdPool;
    }
}
