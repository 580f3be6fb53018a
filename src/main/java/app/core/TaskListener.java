package app.core;

/** The listener of a background task; FileTaskListener adds the file task's progress and result. */
public interface TaskListener {
}
