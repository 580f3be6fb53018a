package app.core;

import android.os.AsyncTask;

/** A background task that EventDispatcher2 runs one at a time; it calls onTaskDone when it has finished. */
public abstract class QueueTask extends AsyncTask<Object, Object, Object> {
    EventDispatcher2 dispatcher;

    protected final void onTaskDone() {
        if (dispatcher != null) dispatcher.onTaskDone(this);
    }
}
