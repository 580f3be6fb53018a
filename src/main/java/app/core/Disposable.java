package app.core;

/** A handle to work that can be cancelled. */
public interface Disposable extends io.reactivex.disposables.Disposable {
}
