package app.core;

/** The handle of a running HTTP request: dispose() cancels it and drops its callbacks. */
public interface RequestSubscription extends Disposable {
}
