package app.core;

/** Tells whether HandlerRegistry has active handlers to watch: started with the first one, stopped after the last. */
public final class TaskMonitor {
    private static final TaskMonitor INSTANCE = new TaskMonitor();
    private volatile boolean running;

    public static TaskMonitor getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
