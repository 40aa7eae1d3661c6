package com.cn.calralor.commonlib.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background thread pools.
 */
public class ThreadManager {

    private static ExecutorService shortPool;

    /**
     * Pool for short jobs such as reading and parsing a local file. Up to 3 threads run at once;
     * further jobs wait in order. Idle threads end after 30 seconds.
     */
    public static synchronized ExecutorService getShortPool() {
        if (shortPool == null) {
            ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("short-pool"));
            executor.allowCoreThreadTimeOut(true);
            shortPool = executor;
        }
        return shortPool;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger(1);

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, prefix + "-" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    }
}
