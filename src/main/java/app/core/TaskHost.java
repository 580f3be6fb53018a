package app.core;

import org.json.JSONObject;

/** Host side of the state-publishing tasks. */
public final class TaskHost {
    /** Keeps the last JSON state that was published, so an unchanged state is not sent again. */
    public interface TaskListener {
        JSONObject getJson();

        void setJson(JSONObject json);
    }
}
