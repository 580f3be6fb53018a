package app.core;

import org.json.JSONObject;

/** Answer of the creative list request. */
public interface PreloadCallback {
    void onPreloadSuccess(JSONObject response);

    void onPreloadError(String error);
}
