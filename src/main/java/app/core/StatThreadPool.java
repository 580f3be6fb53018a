/*
 * Holds one shared executor for statistics work. The instance is made through a holder class the
 * first time getInstance touches it, and every caller gets that same executor.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 统计任务使用的共享线程池
 */
public class StatThreadPool {
    public final Executor executor;

    public StatThreadPool() {
        // There are 4 core threads. Because the LinkedBlockingDeque has no capacity limit, extra
        // tasks wait in the queue rather than making the pool grow toward 6.
        executor = new ThreadPoolExecutor(4, 6, 4L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new NamedThreadFactory("box-stat-thread-pool", 10));
    }

    public Executor getExecutor() {
        return executor;
    }

    public static final class SingletonHolder {
        /**
         * Created when the holder class is first initialised, which the JVM does once and in a
         * thread-safe way.
         */
        public static final StatThreadPool INSTANCE = new StatThreadPool();

        public static StatThreadPool getInstance() {
            return INSTANCE;
        }
    }

    public static final StatThreadPool getInstance() {
        return SingletonHolder.getInstance();
    }
}
