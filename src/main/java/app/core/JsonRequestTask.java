package app.core;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Task that stores a changed json state and notifies the registered handlers
 */
public class JsonRequestTask extends ParsedConfig {


    public JsonRequestTask(TaskHost.TaskListener listener, HashSet<String> events, JSONObject json, double receivedAtTimeStamp) {
        super(listener, events, json, receivedAtTimeStamp);
    }

    @Override
    public Object doInBackground(Object[] params) {
        return runInBackground(params);
    }

    @Override
    public void onPostExecute(Object message) {
        onPostResult((String) message);
    }


    @Override
    public void onPostResult(String message) {

        // A null or empty result means nothing changed, so handlers are not told; the parent's
        // onPostResult still runs either way.
        if (!TextUtils.isEmpty(message)) {
            notifyListeners(message);
        }

        super.onPostResult(message);
    }

    /**
     * Returns null when the json equals the listener's last state,
     * otherwise stores it as the new state and returns it as text.
     */
    public String runInBackground(Object... params) {
        // Identical json to the listener's last state yields null, which makes onPostResult skip
        // notifying; the stored state is left unchanged.
        if (StringUtils2.isSameJson(json, listener.getJson())) {
            return null;
        }

        listener.setJson(json);

        return json.toString();
    }

    /**
     * Notifies the registered handlers whose id is among the keys of this task.
     *
     * @param message The message to publish
     */
    public final void notifyListeners(String message) {
        HandlerRegistry registry = HandlerRegistry.getInstance();

        if (registry == null) {
            return;
        }

        Collection<ScriptHandler> handlers = registry.getRegistered();

        for (ScriptHandler v : handlers) {

            // Only handlers whose id is in keys get the message and received value; all others are
            // skipped.
            if (keys.contains(v.getId())) {
                v.getPublisher().publish(message, received);
            }
        }
    }

}
