// Stand-in for the union ad SDK's com.lannevel.union.sdk.utils.UnionActivityUtils (outside code): the activity in
// front, followed through the application's lifecycle callbacks.
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();
    private WeakReference<Activity> current = new WeakReference<>(null);
    private boolean registered;

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application app) {
        if (!registered) {
            app.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityCreated(Activity a, Bundle b) { current = new WeakReference<>(a); }

    @Override
    public void onActivityStarted(Activity a) { }

    @Override
    public void onActivityResumed(Activity a) { current = new WeakReference<>(a); }

    @Override
    public void onActivityPaused(Activity a) { }

    @Override
    public void onActivityStopped(Activity a) { }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle b) { }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (current.get() == a) current = new WeakReference<>(null);
    }
}
