package com.melverio.android.rourou.manager;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理: 持有一个 ThreadPoolExecutor, 首次提交任务时才创建
 */
public class ThreadPoolProxy {

    private final int mCorePoolSize;
    private final int mMaximumPoolSize;
    private final long mKeepAliveTime;

    private ThreadPoolExecutor mPool;

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
        mKeepAliveTime = keepAliveTime;
    }

    /**
     * Queues the task; with an unbounded queue at most corePoolSize tasks run at once.
     */
    public synchronized void execute(Runnable task) {
        if (task == null) {
            return;
        }
        if (mPool == null || mPool.isShutdown()) {
            mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        mPool.execute(task);
    }

    /**
     * Takes a task out of the queue if it has not started yet; a running task is left to finish.
     */
    public synchronized void remove(Runnable task) {
        if (mPool != null && task != null) {
            mPool.getQueue().remove(task);
        }
    }

    /**
     * Same as remove(Runnable) for each task of the list.
     */
    public synchronized void remove(List<Runnable> tasks) {
        if (mPool != null && tasks != null) {
            mPool.getQueue().removeAll(tasks);
        }
    }
}
