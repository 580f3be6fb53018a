/*
 * Wraps a source Observable as a same-type transform stage; the other constructor arguments are
 * not kept.
 */
package app.core;

import io.reactivex.Observable;

public final class PipelineStage<T> extends BaseTransform<T, T> {
    public PipelineStage(Observable<T> source, int bufferSize, boolean overwrite,
                         boolean exclusive, ThrowingRunnable tapFn) {
        super(source);
    }
}
