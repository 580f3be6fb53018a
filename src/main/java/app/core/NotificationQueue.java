package app.core;

import io.reactivex.Observer;
import io.reactivex.internal.util.NotificationLite;

import java.util.ArrayDeque;

/** The queue of NotificationLite signals that SerializingObserver fills while another thread emits. */
public final class NotificationQueue<T> {
    private final ArrayDeque<T> items;

    public NotificationQueue(int capacityHint) {
        items = new ArrayDeque<T>(capacityHint);
    }

    public void add(T value) { items.addLast(value); }

    public void addFirst(T value) { items.addFirst(value); }

    /** Hands the queued signals in order to the observer; true once a terminal signal was delivered. */
    public <U> boolean accept(Observer<? super U> observer) {
        for (T o : items) {
            if (NotificationLite.acceptFull(o, observer)) return true;
        }
        return false;
    }
}
