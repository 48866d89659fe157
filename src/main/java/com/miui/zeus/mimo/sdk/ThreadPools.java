/*
 * Builds two static executors in the static initializer: a bounded worker pool sized from the CPU
 * count and a single-thread scheduler, each with its own thread factory that names its threads and
 * sets their priority.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mimo_1011.text.codec.StringDecoder;

/**
 * Shared worker pool and a low-priority single-thread scheduler.
 */
public class ThreadPools {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * At least 4 even on smaller devices. Example: 2 CPUs give base 4, core 5, max 9; 8 CPUs give
     * base 8, core 9, max 17.
     */
    private static final int BASE_POOL_SIZE = CPU_COUNT < 4 ? 4 : CPU_COUNT;
    private static final int CORE_POOL_SIZE = BASE_POOL_SIZE + 1;
    private static final int MAX_POOL_SIZE = BASE_POOL_SIZE * 2 + 1;
    public static final ExecutorService EXECUTOR;
    public static final ScheduledExecutorService SCHEDULER;
    private static final ThreadFactory WORKER_FACTORY;
    private static final int SCHEDULER_PRIORITY = 1;
    private static final ThreadFactory SCHEDULER_FACTORY;
    private static final int WORKER_PRIORITY = 7;

    private ThreadPools() {
    }

    static {
        ThreadFactory workerFactory = new ThreadFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private final AtomicInteger counter;

            {
                // Starts at 1, so worker thread names end in 1, 2, 3 and so on in creation order.
                this.counter = new AtomicInteger(1);
            }

            @Override
            public Thread newThread(Runnable runnable) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 2593, new Class[]{Runnable.class}, Thread.class);
                if (proxy.isSupported) {
                    return (Thread) proxy.result;
                }
                Thread thread = new Thread(runnable, StringDecoder.decode(new byte[]{}, "") + this.counter.getAndIncrement());
                thread.setPriority(WORKER_PRIORITY);
                return thread;
            }
        };
        WORKER_FACTORY = workerFactory;
        // Threads above the core size exit after 1 second idle. The pool grows past the core size
        // only once the 256-slot queue is full, and when the queue is full and MAX_POOL_SIZE
        // threads are busy, DiscardPolicy drops the new task without an exception.
        EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(256), workerFactory, new ThreadPoolExecutor.DiscardPolicy());
        ThreadFactory schedulerFactory = new ThreadFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Thread newThread(Runnable runnable) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 2594, new Class[]{Runnable.class}, Thread.class);
                if (proxy.isSupported) {
                    return (Thread) proxy.result;
                }
                Thread thread = new Thread(runnable, StringDecoder.decode(new byte[]{}, ""));
                // Priority 1 equals Thread.MIN_PRIORITY, ranking scheduled work below the workers
                // at priority 7.
                thread.setPriority(SCHEDULER_PRIORITY);
                return thread;
            }
        };
        SCHEDULER_FACTORY = schedulerFactory;
        // One thread runs all scheduled tasks one after another.
        SCHEDULER = Executors.newSingleThreadScheduledExecutor(schedulerFactory);
    }
}
