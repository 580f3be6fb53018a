package app.core;

/** A stream of values that all share one key (the key part of io.reactivex.flowables.GroupedFlowable). */
public abstract class KeyedBase<K, T> {
    protected final K key;

    protected KeyedBase(K key) {
        this.key = key;
    }

    public K getKey() { return key; }
}
