/*
 * Supplies threads to an executor: each newThread call puts the given task into a new Thread and
 * numbers it from a counter that belongs to this factory instance.
 */
package com.alsalio.nktms.bridge.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads prefix-N and gives them the priority asked for.
 */
public class UmbraThreadFactory implements ThreadFactory {

    /**
     * Starts at 1, so the first thread is prefix-1 and the next prefix-2; AtomicInteger keeps the
     * numbers unique when threads are created at the same time.
     */
    private final AtomicInteger count = new AtomicInteger(1);
    private final String prefix;
    private final int priority;

    public UmbraThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, prefix + "-" + count.getAndIncrement());
        // Thread.setPriority throws IllegalArgumentException for values outside 1..10, so the
        // constructor's priority must stay in that range.
        thread.setPriority(priority);
        return thread;
    }
}
