/*
 * Forwards completion, errors and items to a GroupSink tied to one group key. create builds that
 * sink from a buffer size, the parent GroupBySubscriber and the delayError flag.
 */
package app.core;

import io.reactivex.internal.operators.flowable.FlowableGroupBy.GroupBySubscriber;

public final class KeyedEmitter<K, T> extends KeyedBase<K, T> {
    public KeyedEmitter(K key, GroupSink<T, K> sink) {
        super(key);
        this.sink = sink;
    }
    public final GroupSink<T, K> sink;
    /**
     * The sink is built first so the emitter's final field is set before any emit call.
     */
    public static <T,K> KeyedEmitter<K, T> create(K key, int bufferSize, GroupBySubscriber<?,K,T> parent, boolean delayError) {
        GroupSink<T, K> sink = new GroupSink<T, K>(bufferSize, parent, key, delayError);
        return new KeyedEmitter<K, T>(key, sink);
    }
    public void complete() {
    sink.onComplete();
    }
    public void fail(Throwable ex) {
    sink.onError(ex);
    }
    public void emit(T value) {
    sink.onNext(value);
    }
}
