package app.core;

import io.reactivex.internal.operators.flowable.FlowableGroupBy.GroupBySubscriber;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

/** Buffers the values of one group of a groupBy until they are taken, and keeps its terminal state. */
public final class GroupSink<T, K> {
    public final K key;
    public final GroupBySubscriber<?, K, T> parent;
    public final boolean delayError;
    public final SpscLinkedArrayQueue<T> queue;
    public volatile boolean done;
    public Throwable error;

    public GroupSink(int bufferSize, GroupBySubscriber<?, K, T> parent, K key, boolean delayError) {
        this.queue = new SpscLinkedArrayQueue<T>(bufferSize);
        this.parent = parent;
        this.key = key;
        this.delayError = delayError;
    }

    public void onNext(T t) {
        if (!done) queue.offer(t);
    }

    public void onError(Throwable e) {
        error = e;
        done = true;
    }

    public void onComplete() {
        done = true;
    }
}
