package app.core;

/**
 * A request in flight that can be cancelled; its answer then never arrives.
 */
public interface HttpCall<T> {
    void cancel();
}
