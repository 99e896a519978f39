/*
 * Hands out one download pool of three core and three maximum threads, created on the first call.
 * The synchronized getter makes concurrent first calls share that single instance.
 */
package com.melverio.android.rourou.manager;

/**
 * 线程池管理类: 各类后台任务共用的线程池
 */
public class ThreadPoolManager {

    // 同时下载的任务数
    private static final int DOWNLOAD_POOL_SIZE = 3;

    private static ThreadPoolProxy sDownloadThreadPool;

    private ThreadPoolManager() {
    }

    /**
     * 下载用的线程池, 第一次调用时创建
     */
    public static synchronized ThreadPoolProxy getDownloadThreadPool() {
        if (sDownloadThreadPool == null) {
            sDownloadThreadPool = new ThreadPoolProxy(DOWNLOAD_POOL_SIZE, DOWNLOAD_POOL_SIZE, 0L);
        }
        return sDownloadThreadPool;
    }
}
