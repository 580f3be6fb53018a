// Stand-in for the obsadex SDK's com.obsadex.manager.AlphabManager (outside code): its settings (the app is not registered with it, so
// no app id or key) and the executor that runs a request's task off the main thread, then reports it done.
package com.obsadex.manager;

import android.content.Context;

import com.mintegral.msdk.base.common.f.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlphabManager {
    private static final AlphabManager INSTANCE = new AlphabManager();
    private final Settings settings = new Settings();
    private final Executor executor = new Executor();

    public static AlphabManager getInstance(Context context) {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public Executor getExecutor() {
        return executor;
    }

    public static class Settings {
        public String getAppId() { return ""; }

        public String getAppKey() { return ""; }
    }

    public static class Executor {
        private final ExecutorService pool = Executors.newSingleThreadExecutor();

        public void register(final a task, final a.b listener) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    task.a();
                    if (listener != null) listener.a(a.a_2.e);
                }
            });
        }
    }
}
