/*
 * Routes each task to one of three runners: inline on the caller, a five-thread completion pool,
 * or the main thread through a Handler. When batching is on, which means maxConcurrent is above
 * zero, queued tasks move to the main thread in groups of up to maxBatch, with at most one group
 * pending at a time. After a group runs, its handler message triggers the next dispatch. The lock
 * guards queue and pending, and the handler's batch run empties that same pending list.
 */
package app.core;

import com.liulishuo.filedownloader.util.FileDownloadExecutors;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue {
    public final Object lock = new Object();
    public final ArrayList<Task> pending = new ArrayList<>();
    /**
     * Shared by every instance; tasks whose canRunAsync is true run here instead of on the main
     * thread.
     */
    public static final Executor completionExecutor = FileDownloadExecutors.newDefaultThreadPool(5, "BlockCompleted");

    public final Handler handler;
    public final LinkedBlockingQueue<Task> queue;

    /**
     * Serves both as the batch delay in milliseconds and as the batching switch: zero or below
     * turns batching off.
     */
    public static int maxConcurrent = 10;
    public static int maxBatch = 5;

    public static class HandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries a single task from postToHandler.
                case 1:
                    ((Task) msg.obj).run();
                    break;
                // Message 2 carries the pending list; running it empties that list, so the
                // following dispatchBatch can take the next group.
                case 2:
                    runAll((ArrayList<Task>) msg.obj);
                    getInstance().dispatchBatch();
                    break;
            }
            return true;
        }

        public final void runAll(ArrayList<Task> tasks) {
            for (Task task : tasks) {
                // Tasks that can run async still leave the main thread here; the rest run inline.
                if (!tryRunAsync(task)) {
                    task.run();
                }
            }
            // Clearing the shared pending list is what stops dispatchBatch from returning early.
            tasks.clear();
        }
    }

    public TaskQueue() {
        // The handler is bound to the main looper, so its messages run on the UI thread whichever
        // thread posts them.
        this.handler = new Handler(Looper.getMainLooper(), new HandlerCallback());
        this.queue = new LinkedBlockingQueue<>();
    }

    public static final class QueueHolder {
        public static TaskQueue getInstance() {
            return INSTANCE;
        }
        public static final TaskQueue INSTANCE;
        static {
            INSTANCE = new TaskQueue();
        }
    }

    public static TaskQueue getInstance(){
        return QueueHolder.getInstance();
    }

    public void post(Task task) {
        postTask(task, false);
    }

    public void postTask(Task task, boolean addToBatch) {
        // Immediate tasks run on the caller's thread and never reach the queue or the handler.
        if (task.isImmediate()) {
            task.run();
            return;
        }
        if (tryRunAsync(task)){
            return;
        }
        // Without batching, anything still queued is flushed to the handler first
        if (!isBatchingEnabled() && !queue.isEmpty()) {
            synchronized (lock) {
                if (!queue.isEmpty()) {
                    for (Task t : queue) {
                        postToHandler(t);
                    }
                }
                queue.clear();
            }
        }
        // When addToBatch is true the task goes straight to the handler even with batching on; it
        // is queued only when false.
        if (isBatchingEnabled() && !addToBatch) {
            enqueue(task);
        } else {
            postToHandler(task);
        }
    }

    public final void enqueue(Task task) {
        synchronized (lock) {
            queue.offer(task);
        }
        dispatchBatch();
    }

    public final void postToHandler(Task message) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(1, message));
    }

    // Hands the next batch to the main thread; does nothing while a batch is still pending
    public final void dispatchBatch() {
        int delay = 0;
        synchronized (lock) {
            // While a group is still pending the call returns at once; that group's handler
            // message calls back here once it has run.
            if (!pending.isEmpty() || queue.isEmpty()) return;
            if (!isBatchingEnabled()) {
                // With batching off, everything queued forms one group and is sent with no delay.
                queue.drainTo(pending);
            } else {
                delay = maxConcurrent;
                // With 12 tasks queued and maxBatch 5, this takes 5 and leaves 7 for later rounds.
                int count = Math.min(queue.size(), maxBatch);
                for (int i = 0; i < count; i++) {
                    pending.add(queue.remove());
                }
            }
        }
        // The pending list itself goes into the message, so the handler empties the same list that
        // the lock guards.
        handler.sendMessageDelayed(handler.obtainMessage(2, pending), delay);
    }

    public static boolean isBatchingEnabled() {
        return maxConcurrent > 0;
    }

    public static boolean tryRunAsync(Task task) {
        return runAsyncIfReady(task);
    }

    /**
     * Returns true when the task was handed to the completion pool, which tells callers not to run
     * it themselves.
     */
    public static boolean runAsyncIfReady(Task task) {
        if (task.canRunAsync()) {
            completionExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
            return true;
        }
        return false;
    }
}
