package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ContextHolder2 {
    /**
     * The static singleton holds a Context; setAppContext stores only the application context in
     * it.
     */
    @SuppressLint("StaticFieldLeak")
    public static ContextHolder2 INSTANCE = new ContextHolder2();

    public Context appContext;
    public static ContextHolder2 getInstance() { return INSTANCE; }

    // Keeps the application context only, never the passed-in context itself
    public void setAppContext(Context context) {
        this.appContext = (context != null) ? context.getApplicationContext() : null;
    }

    public Context getAppContext() { return appContext; }

    // Live activities, oldest first; the application's lifecycle callbacks keep it current
    private final List<Activity> activities = new ArrayList<>();

    // A created or resumed activity moves to the top
    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    // Finishes every activity; each leaves the list when it is destroyed
    public synchronized void clearAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
