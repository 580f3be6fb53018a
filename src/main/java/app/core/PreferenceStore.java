/*
 * Lazily created, process-wide string store over the SharedPreferences file named after the
 * package. The constructor writes the handle into a static field that get and put share. Calling
 * the constructor directly replaces that handle for every instance.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public static SharedPreferences preferences;
    public static PreferenceStore instance;

    static {
        instance = null;
        preferences = null;
    }

    public PreferenceStore(final Context context) {
        // Mode 0 is MODE_PRIVATE.
        PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
    }

    public static synchronized PreferenceStore getInstance(final Context context) {
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = new PreferenceStore(context);
        }
        return PreferenceStore.instance;
    }

    public String get(final String s) {
        synchronized (PreferenceStore.preferences) {
            // A missing key reads as the empty string, not null.
            return PreferenceStore.preferences.getString(s, "");
        }
    }

    public void put(final String s, final String s2) {
        synchronized (PreferenceStore.preferences) {
            // commit writes synchronously and blocks until stored. Locking on the shared handle
            // serializes this class's reads and writes.
            PreferenceStore.preferences.edit().putString(s, s2).commit();
        }
    }
}
