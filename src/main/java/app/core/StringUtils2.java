package app.core;

import org.json.JSONObject;

/** JSON comparison of the state-publishing tasks. */
public final class StringUtils2 {
    /** True when both are null, or both hold the same text. */
    public static boolean isSameJson(JSONObject a, JSONObject b) {
        if (a == null || b == null) return a == b;
        return a.toString().equals(b.toString());
    }
}
