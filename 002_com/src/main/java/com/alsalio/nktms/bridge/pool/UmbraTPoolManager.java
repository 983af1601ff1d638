/*
 * Runs tasks on one shared, lazily created fixed pool and hands back a string tag for each task,
 * so a caller can later pull a task out of the queue before it starts. Tags only exist for
 * DefaultTaskRunnable instances; any other Runnable is executed but gets a null tag and cannot be
 * removed. Creation, submission and destroy all lock on the same constant, so a submit after
 * destroy simply builds a new pool.
 */
package com.alsalio.nktms.bridge.pool;

import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UmbraTPoolManager {

    private static final String POOL_PREFIX_TASK = "task";
    private static ThreadPoolExecutor sTaskPool;

    /**
     * Shared counter that makes each tag unique even when two runnables have the same hash code;
     * it starts at 1 and is never reset, not even by destroy.
     */
    private static final AtomicInteger KEY_IDX = new AtomicInteger(1);
    /**
     * Appends to the prefix already in the builder and stores the result on the runnable, so
     * removeTask can match it later; a runnable with hex hash "1a2b" submitted third gets
     * "task1a2b_3".
     */
    private static String register(StringBuilder tagKey,
                                  DefaultTaskRunnable<?, ?> runnable) {
        // 标签格式: 前缀 + hashCode(十六进制) + "_" + 自增序号
        tagKey.append(Integer.toHexString(runnable.hashCode())).append("_")
                .append(KEY_IDX.getAndIncrement());
        String tag = tagKey.toString();
        runnable.setTag(tag);
        return tag;
    }
    /**
     * 提交一个任务(不需要返回结果)
     */
    public static String submitTask(Runnable runnable) {
        String tag = null;

        synchronized (POOL_PREFIX_TASK) {
            if(sTaskPool == null) {
                sTaskPool = newFixedThreadPool();
            }
        }

        StringBuilder buffer = new StringBuilder(POOL_PREFIX_TASK);
        if (runnable instanceof DefaultTaskRunnable) {
            DefaultTaskRunnable<?, ?> tempRunnable = (DefaultTaskRunnable<?, ?>) runnable;
            tag = register(buffer, tempRunnable);
        }
        // Checked again under the lock because destroy may have nulled the pool since the first
        // block, and execute must not run on a null pool.
        synchronized (POOL_PREFIX_TASK) {
            if (sTaskPool == null) {
                sTaskPool = newFixedThreadPool();
            }
            sTaskPool.execute(runnable);
        }

        return tag;
    }

    /**
     * Only tags carrying the task prefix are looked up; empty, null or foreign tags return false
     * at once.
     */
    public static boolean remove(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }

        if (tag.startsWith(POOL_PREFIX_TASK)) {
            return removeTask(tag, sTaskPool);
        }
        return false;
    }

    private static boolean removeTask(String tag, ThreadPoolExecutor poolExecutor) {
        if (poolExecutor == null || poolExecutor.getQueue() == null) {
            return false;
        }
        BlockingQueue<Runnable> queue = poolExecutor.getQueue();
        // Only tasks still waiting in the queue can be found; a task that a worker has already
        // taken is no longer in the queue, so the result is false.
        for (Runnable r : queue) {
            if (r instanceof DefaultTaskRunnable) {
                DefaultTaskRunnable<?, ?> dr = (DefaultTaskRunnable<?, ?>) r;
                if (tag.equals(dr.getTag())) {
                    return queue.remove(r);
                }
            }
        }
        return false;
    }

    private UmbraTPoolManager() {}

    /**
     * Core and maximum are both 10, so at most ten tasks run at once and the rest wait in an
     * unbounded queue; the 60 ms keep-alive only applies to threads above the core size.
     */
    private static ThreadPoolExecutor newFixedThreadPool() {
        return new ThreadPoolExecutor(10,
                10,
                60,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new UmbraThreadFactory("task", 5),
                new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones; the next submitTask creates a
     * fresh pool.
     */
    public static void destroy() {
        synchronized (POOL_PREFIX_TASK) {
            if(sTaskPool != null) {
                sTaskPool.shutdownNow();
                sTaskPool = null;
            }
        }
    }

}
