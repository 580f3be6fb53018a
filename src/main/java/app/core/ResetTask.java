package app.core;

/** Forgets the last published state, so the next state is published even when it has not changed. */
public class ResetTask extends QueueTask {
    private final TaskHost.TaskListener listener;

    public ResetTask(TaskHost.TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        listener.setJson(null);
        onTaskDone();
    }
}
