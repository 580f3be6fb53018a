package app.core;

/**
 * Single-parameter boolean callback.
 */
public interface BoolCallback2 {
    /**
     * Receives the boolean outcome; nothing is returned to the caller.
     */
    void onResult(boolean result);
}
