package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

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
}
