package app.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the analytics uploads, so batches go out one after another.
 */
public class TaskExecutor {
    public static final TaskExecutor INSTANCE = new TaskExecutor();
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("box-tracker", android.os.Process.THREAD_PRIORITY_BACKGROUND));

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
