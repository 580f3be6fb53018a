/*
 * Serializes terminal and item signals to an RxJava Subscriber or Observer through a shared
 * work-in-progress counter and an AtomicThrowable. Whichever call first moves the counter up from
 * 0 owns delivery. A terminal call that arrives while an item is being emitted only increments the
 * counter, and the emitting call then delivers the terminal event itself. Each Observer overload
 * repeats the logic of the Subscriber overload above it.
 */
package app.core;

import io.reactivex.Observer;
import io.reactivex.internal.util.AtomicThrowable;
import org.reactivestreams.Subscriber;

import java.util.concurrent.atomic.AtomicInteger;

public final class DrainHelper {
    // Terminates downstream
    public static void drainTerminal(Subscriber<?> child, AtomicInteger wip, AtomicThrowable errors) {
        // Only the call that finds wip at 0 delivers. terminate returns the collected error, or
        // null, which means normal completion.
        if (wip.getAndIncrement() == 0) {
            Throwable ex = errors.terminate();
            if (ex != null) {
                child.onError(ex);
            } else {
                child.onComplete();
            }
        }
    }

    public static void drainTerminal(Observer<?> child, AtomicInteger wip, AtomicThrowable errors) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = errors.terminate();
            if (ex != null) {
                child.onError(ex);
            } else {
                child.onComplete();
            }
        }
    }

    // Records the error and terminates downstream; reports it if the errors are already terminated
    public static void errorAndDrain(Subscriber<?> child, Throwable error, AtomicInteger wip, AtomicThrowable errors) {
        // addThrowable fails once the errors are already terminated, so a late error goes to
        // RxPlugins2.reportError instead of being dropped silently.
        if (errors.addThrowable(error)) {
            if (wip.getAndIncrement() == 0) {
                child.onError(errors.terminate());
            }
        } else {
            RxPlugins2.reportError(error);
        }
    }

    public static void errorAndDrain(Observer<?> child, Throwable error, AtomicInteger wip, AtomicThrowable errors) {
        if (errors.addThrowable(error)) {
            if (wip.getAndIncrement() == 0) {
                child.onError(errors.terminate());
            }
        } else {
            RxPlugins2.reportError(error);
        }
    }

    // Emits an item downstream and terminates if a terminal event arrived meanwhile
    public static <T> void emitAndDrain(Subscriber<? super T> child, T item, AtomicInteger wip, AtomicThrowable errors) {
        // The plain get avoids a CAS while the counter is busy. If another call holds wip, this
        // item is not emitted.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            child.onNext(item);
            // A nonzero result means a terminal call arrived during onNext. For example, wip goes
            // from 1 to 2, the decrement leaves 1, and the terminal event is delivered here.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = errors.terminate();
                if (ex != null) {
                    child.onError(ex);
                } else {
                    child.onComplete();
                }
            }
        }
    }

    public static <T> void emitAndDrain(Observer<? super T> child, T item, AtomicInteger wip, AtomicThrowable errors) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            child.onNext(item);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = errors.terminate();
                if (ex != null) {
                    child.onError(ex);
                } else {
                    child.onComplete();
                }
            }
        }
    }

}
