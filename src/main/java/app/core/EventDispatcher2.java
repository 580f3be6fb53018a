package app.core;

import android.os.AsyncTask;

import java.util.ArrayDeque;

/** Runs the dispatched tasks in order, the next one when the one before has finished. */
public class EventDispatcher2 {
    private final ArrayDeque<QueueTask> pending = new ArrayDeque<>();
    private QueueTask running;

    public synchronized void dispatch(QueueTask task) {
        task.dispatcher = this;
        pending.add(task);
        if (running == null) runNext();
    }

    synchronized void onTaskDone(QueueTask task) {
        if (running == task) {
            running = null;
            runNext();
        }
    }

    private void runNext() {
        running = pending.poll();
        if (running != null) running.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
