package app.core;

/** A unit of work that TaskQueue runs at once, on its completion pool or on the main thread. */
public interface Task extends Runnable {
    /** True when the task must run on the caller's thread right away. */
    boolean isImmediate();

    /** True when the task may run on the completion pool instead of the main thread. */
    boolean canRunAsync();
}
