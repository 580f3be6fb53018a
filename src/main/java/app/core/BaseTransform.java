package app.core;

import io.reactivex.Observable;

/** A stage that takes its items from an upstream source (the upstream part of RxJava's AbstractObservableWithUpstream). */
public abstract class BaseTransform<T, R> {
    protected final Observable<T> source;

    protected BaseTransform(Observable<T> source) {
        this.source = source;
    }

}
