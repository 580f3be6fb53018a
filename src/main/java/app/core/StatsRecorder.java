/*
 * Holds a JSON object and turns resets and event reports into task objects handed to the tracker's
 * dispatch. Each task receives this recorder, so it can read or replace json through the getter
 * and setter.
 */
package app.core;

import androidx.annotation.VisibleForTesting;

import java.util.HashSet;

import org.json.JSONObject;

public class StatsRecorder implements TaskHost.TaskListener  {
    public final EventDispatcher2 tracker;
    public JSONObject json;

    public StatsRecorder(EventDispatcher2 tracker) {
        this.tracker = tracker;
    }

    @Override
    public @VisibleForTesting
    void setJson(JSONObject json) {
        this.json = json;
    }

    @Override
    public @VisibleForTesting
    JSONObject getJson() {
        return json;
    }

    public void reset() {
        tracker.dispatch(new ResetTask(this));
    }

    public void reportEvent(JSONObject json, HashSet<String> extraData, double cost) {
        tracker.dispatch(new JsonRequestTask(this, extraData, json, cost));
    }

    public void reportTimedEvent(JSONObject json, HashSet<String> extraData, double cost) {
        // Takes the same arguments as reportEvent but dispatches a NotifyingTask instead of a
        // JsonRequestTask.
        tracker.dispatch(new NotifyingTask(this, extraData, json, cost));
    }
}
