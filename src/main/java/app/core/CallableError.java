/*
 * Observable that, on each subscription, calls the supplier and immediately signals the returned
 * Throwable to the observer as an error, with an empty disposable. If the supplier throws a
 * non-fatal exception or returns null, that exception or the resulting NullPointerException is
 * signalled instead, while fatal errors are rethrown.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.Callable;

public final class CallableError<T> extends Observable<T> {

  public final Callable<? extends Throwable> errorSupplier;

  public CallableError(Callable<? extends Throwable> errorSupplier) {
    this.errorSupplier = errorSupplier;
  }

  @Override
  public void subscribeActual(Observer<? super T> observer) {
    Throwable error;

    try {
      error = errorSupplier.call();
      ObjectHelper.requireNonNull(error,
          "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
    } catch (Throwable throwable) {
      Exceptions.throwIfFatal(throwable);
      error = throwable;
    }

    EmptyDisposable.error(error, observer);
  }
}
