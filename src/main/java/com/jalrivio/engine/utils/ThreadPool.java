/*
 * A process-wide static holder for a general executor and a scheduled executor. initThreadPool can
 * supply both and shuts down the previous ones; otherwise init builds them lazily on first use.
 * init sizes them from setThreadPoolSize when both bounds were set beforehand, or else from the
 * processor count. The general pool built by init queues work on a shared unbounded queue, whose
 * length getQueueWaitingSize reports, and takes its threads from DefaultThreadFactory.
 */
package com.jalrivio.engine.utils;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    private final static String TAG = ThreadPool.class.getSimpleName();

    private static ExecutorService executorService;
    private static ScheduledExecutorService scheduledThreadPoolExecutor;
    /**
     * Shared by the pool that init builds; services passed to initThreadPool do not feed it.
     */
    private static LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
    private static int stMin;
    private static int stMax;

    public static void setThreadPoolSize(int min,int max){
        // Ignored unless 0 < min <= max, and it takes effect only if called before init builds the
        // pools.
        if (max >= min && min > 0){
            stMin = min;
            stMax = max;
        }
    }

    public static void initThreadPool(ExecutorService service, ScheduledExecutorService scheduledService) {
        // shutdown lets queued work finish but accepts no new tasks.
        if (executorService != null) {
            executorService.shutdown();
        }
        executorService = service;

        if (scheduledThreadPoolExecutor != null) {
            scheduledThreadPoolExecutor.shutdown();
        }
        scheduledThreadPoolExecutor = scheduledService;
    }

    private static synchronized void init() {
        if (executorService == null) {
            int availableProcessors = Runtime.getRuntime().availableProcessors();
            int scale;
            int maxPoolSize;
            if (stMax > 0 && stMin > 0){
                scale = stMin;
                maxPoolSize = stMax;
            }else {
                Log.d(TAG, "core maybe <0 which will cause crash in specific platform: " + availableProcessors);
                if (availableProcessors <= 0) {
                    availableProcessors = 1;
                }
                // The maximum works out to 15 for any processor count; for example, 8 processors
                // give a core of 8 and a maximum of 15.
                scale = Math.max(5, availableProcessors);
                maxPoolSize = Math.max(15, Math.min(15, 2 * availableProcessors));
            }

            Log.d(TAG, "Start a ThreadPool with scale between " + scale + " -> " + maxPoolSize + "and core:" + availableProcessors);

            // With an unbounded queue the pool stays at its core size, because threads beyond core
            // start only when the queue refuses a task; DiscardPolicy drops tasks silently once
            // the executor is shut down.
            executorService = new ThreadPoolExecutor(
                scale,
                maxPoolSize,
                60, TimeUnit.SECONDS,
                linkedBlockingQueue, new DefaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());

            // The scheduled pool uses the same core count.
            scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(scale,
                new DefaultThreadFactory());
        }
    }

    static public void execute(Runnable runnable) {
        // The null check here takes no lock, but init checks again under its lock, so only one
        // pool is built.
        if (executorService == null) {
            init();
        }
        executorService.execute(runnable);
    }

    static public Executor getThreadPoolExecutor(){
        if (executorService == null) {
            init();
        }
        return executorService;
    }

    static public Future<?> submit(Runnable runnable) {
        if (executorService == null) {
            init();
        }
        return executorService.submit(runnable);
    }

    static public <T> Future<T> submit(Callable<T> callable) {
        if (executorService == null) {
            init();
        }
        return executorService.submit(callable);
    }

    /**
     * Runs once after the delay; the Future carries the callable's result.
     */
    static public <T> Future<T> schedule(Callable<T> callable, long delay, TimeUnit timeUnit) {
        if (scheduledThreadPoolExecutor == null) {
            init();
        }
        return scheduledThreadPoolExecutor.schedule(callable, delay, timeUnit);
    }

    static public Future<?> schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        if (scheduledThreadPoolExecutor == null) {
            init();
        }
        return scheduledThreadPoolExecutor.schedule(runnable, delay, timeUnit);
    }

    /**
     * Runs every period after initialDelay until cancelled; under standard executor rules, a
     * thrown exception stops later runs.
     */
    static public ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        if (scheduledThreadPoolExecutor == null) {
            init();
        }
        return scheduledThreadPoolExecutor.scheduleAtFixedRate(runnable, initialDelay, period, timeUnit);
    }

    public static int getQueueWaitingSize() {
        return linkedBlockingQueue.size();
    }


    /**
     * Names threads "acgPool-1-N" with N counting up from 1; poolNumber is an instance field, so
     * every factory uses 1.
     */
    public static class DefaultThreadFactory implements ThreadFactory {
        private final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public DefaultThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? securityManager.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "acgPool-" + poolNumber.getAndIncrement() + "-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement());
            // MIN_PRIORITY + 3 is 4, one below NORM_PRIORITY.
            thread.setPriority(Thread.MIN_PRIORITY + 3);
            // Threads inherit daemon status from their creator; forcing them to non-daemon means
            // they keep the JVM alive while they run.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            return thread;
        }
    }
}
