/*
 * Submits tasks to one shared cached thread pool, created on first use and rebuilt if it has been
 * shut down; execute picks the pool under the class lock and submits outside it, and null tasks
 * are ignored.
 */
package app.media.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局背景线程池，主要用于UI线程外的独立任务
 */
public final class BackgroundExecutor {

    public static volatile ExecutorService executor;

    /**
     * 添加任务
     */
    public static void execute(Runnable task) {
        if(task == null) {
            return;
        }

        ExecutorService current;
        synchronized (BackgroundExecutor.class) {
            // A pool shut down elsewhere is dropped here, so that ensureExecutor builds a new one
            // under the same lock.
            if (executor != null && executor.isShutdown()) {
                executor = null;
            }
            ensureExecutor();
            current = executor;
        }
        current.submit(task);
    }

    public static void ensureExecutor() {
        if(executor == null) {
            synchronized (BackgroundExecutor.class) {
                if(executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
    }
}
