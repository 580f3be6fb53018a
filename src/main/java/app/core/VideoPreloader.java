/*
 * Keeps one shared preloader whose pool sends a GET for each remote URL and logs the response code
 * or the exception message. The constructor builds the pool with four core threads, six at most,
 * named PreLoadVideo-n, and each thread sets its Android thread priority when it starts. preload
 * returns at once; all network work and its logging happen on pool threads.
 */
package app.core;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Warms up remote video URLs by requesting them on a background pool; local files are only logged.
 */
public class VideoPreloader {

    public static final VideoPreloader getInstance() {
        return VideoPreloader.VideoHolder.getInstance();
    }

    /**
     * The holder class is initialised on the first getInstance call, so the pool is built lazily
     * and only once under class-initialisation rules.
     */
    public static final class VideoHolder {
        public static final VideoPreloader INSTANCE;

        public static VideoPreloader getInstance() {
            return INSTANCE;
        }

        static {
            INSTANCE = new VideoPreloader();
        }
    }

    public final Executor executor;

    /**
     * This is an inner, non-static class, so it needs an enclosing VideoPreloader, which the
     * constructor supplies.
     */
    public class PriorityThreadFactory implements ThreadFactory {

        public final AtomicInteger threadCount;
        public final String prefix;
        public final int priority;

        public PriorityThreadFactory(String prefix, int priority) {
            // The counter starts at zero, which gives the names PreLoadVideo-0, PreLoadVideo-1 and
            // so on.
            threadCount = new AtomicInteger();
            this.prefix = prefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {

            return new Thread(runnable, prefix + "-" + threadCount.getAndIncrement()) {

                @Override
                public void run() {
                    // The priority is set inside the new thread because Process.setThreadPriority
                    // with one argument applies to the calling thread.
                    android.os.Process.setThreadPriority(PriorityThreadFactory.this.priority);
                    super.run();
                }
            };
        }
    }

    public void preload(final String url) {
        Executor executor = this.executor;

        // Null, empty and any string beginning with file, including file URIs, skip the request;
        // isEmpty short-circuits before startsWith can see a null.
        if (!TextUtils.isEmpty(url) && !url.startsWith("file")) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setRequestMethod("GET");
                        // The same 7000 ms limit applies to connecting and to reading; a timeout
                        // lands in the catch and is logged.
                        int timeout = 7000;
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(timeout);
                        conn.connect();
                        // Reading the response code completes the request and its headers; the
                        // body is not read.
                        int responseCode = conn.getResponseCode();
                        StringBuilder message = new StringBuilder();
                        message.append("playUrl=");
                        message.append(url);
                        message.append("    responseCode=");
                        message.append(responseCode);
                        Logger.log("PreLoadVideo", message.toString());
                    } catch (Exception e) {
                        StringBuilder message = new StringBuilder();
                        message.append("playUrl=");
                        message.append(url);
                        message.append("    e=");
                        message.append(e.getMessage());
                        Logger.log("PreLoadVideo", message.toString());
                    }
                }
            });
        } else {
            StringBuilder message = new StringBuilder();
            message.append("playUrl=");
            message.append(url);
            Logger.log("PreLoadVideo", message.toString());
        }
    }

    public VideoPreloader() {
        PriorityThreadFactory threadFactory = new PriorityThreadFactory("PreLoadVideo", 10);
        LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<>();
        // With an unbounded work queue, ThreadPoolExecutor queues tasks once four core threads
        // exist instead of starting a fifth.
        this.executor = new ThreadPoolExecutor(4, 6, 4L, TimeUnit.SECONDS, workQueue, threadFactory);
    }
}
