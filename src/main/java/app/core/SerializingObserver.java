/*
 * Wraps an Observer so that onNext, onError and onComplete calls arriving from several threads
 * reach it one at a time. The thread that finds no emission in progress delivers directly; the
 * others queue their signal in a NotificationQueue, and the emitting thread replays that queue
 * through drainQueue after its own delivery. The volatile terminated flag lets late calls return
 * without taking the lock.
 */
package app.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;

public final class SerializingObserver<T> implements Observer<T>, Disposable {
  public final Observer<? super T> downstream;
  public final boolean delayError;

  public Disposable upstream;

  /**
   * True while some thread is emitting to downstream, not when the stream has ended; drainQueue
   * clears it once the queue is empty.
   */
  public boolean done;

  public NotificationQueue<Object> queue;

  public volatile boolean terminated;

  public SerializingObserver(Observer<? super T> actual) {
    this(actual, false);
  }

  public SerializingObserver(Observer<? super T> actual, boolean delayError) {
    this.downstream = actual;
    this.delayError = delayError;
  }

  @Override
  public void dispose() {
    upstream.dispose();
  }

  @Override
  public boolean isDisposed() {
    return upstream.isDisposed();
  }

  @Override
  public void onComplete() {
    if (terminated) {
      return;
    }
    synchronized (this) {
      if (terminated) {
        return;
      }
      if (done) {
        NotificationQueue<Object> q = queue;
        if (q == null) {
          q = new NotificationQueue<Object>(4);
          queue = q;
        }
        // A completion that arrives mid-emission waits in the queue behind the items already
        // queued.
        q.add(NotificationLite.complete());
        return;
      }
      terminated = true;
      done = true;
    }
    downstream.onComplete();
  }

  @Override
  public void onError(Throwable t) {
    if (terminated) {
      RxPlugins2.reportError(t);
      return;
    }

    boolean reportError;
    synchronized (this) {
      if (terminated) {
        reportError = true;
      } else {
        if (done) {
          terminated = true;
          NotificationQueue<Object> q = queue;
          if (q == null) {
            q = new NotificationQueue<Object>(4);
            queue = q;
          }
          Object error = NotificationLite.error(t);
          // With delayError the error waits behind queued values; otherwise addFirst puts it ahead
          // so it is replayed before them.
          if (delayError) {
            q.add(error);
          } else {
            q.addFirst(error);
          }
          return;
        }
        terminated = true;
        done = true;
        reportError = false;
      }
    }

    if (reportError) {
      RxPlugins2.reportError(t);
    } else {
      downstream.onError(t);
    }
  }

  @Override
  public void onNext(T t) {
    if (terminated) {
      return;
    }
    // A null item disposes upstream and turns into a NullPointerException signalled through
    // onError.
    if (t == null) {
      upstream.dispose();
      onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
      return;
    }
    synchronized (this) {
      if (terminated) {
        return;
      }
      if (done) {
        NotificationQueue<Object> q = queue;
        if (q == null) {
          q = new NotificationQueue<Object>(4);
          queue = q;
        }
        q.add(NotificationLite.next(t));
        return;
      }
      done = true;
    }
    downstream.onNext(t);
    drainQueue();
  }

  @Override
  public void onSubscribe(Disposable d) {
    if (DisposableHelper.validate(this.upstream, d)) {
      this.upstream = d;
      downstream.onSubscribe(this);
    }
  }

  /**
   * Takes the whole queue under the lock and replays it outside, repeating until none is left,
   * then clears done so the next signal can emit directly; a true result from accept ends the loop
   * with done still set.
   */
  public void drainQueue() {
    NotificationQueue<Object> q;
    for (;;) {
      synchronized (this) {
        q = queue;
        if (q == null) {
          done = false;
          return;
        }
        queue = null;
      }

      if (q.accept(downstream)) {
        return;
      }
    }
  }
}
