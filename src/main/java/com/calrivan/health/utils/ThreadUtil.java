/*
 * Runs work either through the handler held in Global or on one of two shared thread pools. Each
 * ThreadPoolProxy stores its sizes and builds its ThreadPoolExecutor lazily on the first execute
 * or submit. It rebuilds the executor if it has been shut down, while remove only touches a pool
 * that exists and is live. runOnNoramlThreadDelay chains the two: the handler waits out the delay,
 * then hands the task to the normal pool.
 */
package com.calrivan.health.utils;

import com.calrivan.health.Global;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

    /**
     * Starts with one core thread and can grow to three; extra threads that sit idle die after
     * 5000 ms.
     */
    private static ThreadPoolProxy mNormalPool = new ThreadPoolProxy(1, 3, 5000);

    /**
     * Three core and three maximum threads, so this pool never grows past its core size.
     */
    private static ThreadPoolProxy mDownloadPool = new ThreadPoolProxy(3, 3, 5000);

    public static void runOnUIThreadDelay(Runnable runnable, int delay) {
        Global.sHandler.postDelayed(runnable, delay);
    }

    public static void runOnUIThread(Runnable runnable) {
        Global.sHandler.post(runnable);
    }

    public static void runOnNoramlThreadDelay(final Runnable runnable, long delay) {
        Global.sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getNormalPool().execute(runnable);
            }
        }, delay);
    }

    public static ThreadPoolProxy getNormalPool() {
        return mNormalPool;
    }

    public static ThreadPoolProxy getDownloadPool() {
        return mDownloadPool;
    }

    public static class ThreadPoolProxy {
        private final int mCorePoolSize;
        private final int mMaximumPoolSize;
        private final long mKeepAliveTime;
        private ThreadPoolExecutor mPool;

        public ThreadPoolProxy(int mCorePoolSize, int mMaximumPoolSize, long mKeepAliveTime) {
            this.mCorePoolSize = mCorePoolSize;
            this.mMaximumPoolSize = mMaximumPoolSize;
            this.mKeepAliveTime = mKeepAliveTime;
        }

        // 初始化ThreadPoolExecutor
        // mCorePoolSize 核心池的大小
        // mMaximumPoolSize 最大的线程个数
        // mKeepAliveTime 表示空闲线程的存活时间，超时后被销毁
        private void initPool() {
            if (mPool == null || mPool.isShutdown()) {
                TimeUnit unit = TimeUnit.MILLISECONDS;// 毫秒
                // With a queue of capacity 3 and DiscardPolicy, a pool holds at most its maximum
                // threads plus 3 queued tasks. For the normal pool, while none finish, the seventh
                // concurrent task is dropped without any error.
                BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(3);// 线程池的阻塞队列，容量为3
                ThreadFactory threadFactory = Executors.defaultThreadFactory();// 使用默认的线程工厂
                RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();// 无法执行的任务直接丢弃

                mPool = new ThreadPoolExecutor(mCorePoolSize,// 核心的线程个数，即使没有任务他们也会活着
                        mMaximumPoolSize,// 最大的线程个数
                        mKeepAliveTime, unit,// 指定毫秒
                        workQueue, threadFactory, handler);// 线程池的阻塞队列
            }
        }

        public void execute(Runnable runnable) {
            initPool();
            mPool.execute(runnable);
        }

        public Future<?> submit(Runnable runnable) {
            initPool();
            // If the pool discards the task, the returned Future is never completed.
            Future<?> submit = mPool.submit(runnable);
            return submit;
        }

        public void remove(Runnable runnable) {
            if (mPool != null && !mPool.isShutdown()) {
                // Removes only tasks still waiting in the queue, and only ones passed to execute,
                // because submit queues a FutureTask wrapper rather than the given Runnable.
                mPool.getQueue().remove(runnable);
            }
        }
    }

}
