package app.core;

public interface ThrowingRunnable {
    /**
     * Like Runnable, but run may throw checked exceptions that callers must handle.
     */
    void run() throws Exception;
}
