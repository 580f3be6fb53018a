package app.core;

import org.json.JSONObject;

import java.util.HashSet;

/** A task that publishes a JSON state, received at a time, to the handlers whose ids are in keys. */
public abstract class ParsedConfig extends QueueTask {
    public final TaskHost.TaskListener listener;
    public final HashSet<String> keys;
    public final JSONObject json;
    public final double received;

    public ParsedConfig(TaskHost.TaskListener listener, HashSet<String> keys, JSONObject json, double received) {
        this.listener = listener;
        this.keys = keys;
        this.json = json;
        this.received = received;
    }

    /** Called with the background result; ends the task so the dispatcher can run the next one. */
    public void onPostResult(String result) {
        onTaskDone();
    }
}
