/*
 * Gathers errors from concurrent sources into one AtomicReference without locks, and lets a
 * consumer take them once. addThrowable merges each new error with what is already stored.
 * takeThrowable swaps in the TERMINATED marker so later additions are refused. toRuntime turns the
 * taken error into something that can be thrown unchecked.
 */
package app.core;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class ErrorCollector {
   /**
    * Sentinel stored by takeThrowable, compared by identity to tell a drained reference from one
    * holding errors.
    */
   public static final Throwable TERMINATED = new ErrorCollector.TerminalException();

   public static <T> boolean addThrowable(AtomicReference<Throwable> atomicReference, Throwable error) {
      // Retries until compareAndSet wins, so a writer racing between get and set forces a fresh
      // merge instead of losing an error. Example: holding A, adding B stores
      // CompositeException(A, B); once TERMINATED is stored it returns false.
      do {
         Throwable current = atomicReference.get();
         Throwable combined;
         if (current == TERMINATED) {
            return false;
         }

         if (current == null) {
            combined = error;
         } else {
            combined = new CompositeException(current, error);
         }

         if (atomicReference.compareAndSet(current, combined)) {
            return true;
         }
      } while(true);
   }

   public static <T> Throwable takeThrowable(AtomicReference<Throwable> atomicReference) {
      Throwable current = atomicReference.get();
      // Skips the swap when already terminated; otherwise returns the previous value, which is
      // null if no error was ever added.
      if (current != TERMINATED) {
         current = atomicReference.getAndSet(TERMINATED);
      }

      return current;
   }

   public static RuntimeException toRuntime(Throwable error) {
      if (error instanceof Error) {
         // Errors are rethrown directly rather than wrapped.
         throw (Error)error;
      } else if (error instanceof RuntimeException) {
         return (RuntimeException)error;
      } else {
         return new RuntimeException(error);
      }
   }

   public static final class TerminalException extends Throwable {
      private static final long serialVersionUID = -4649703670690200604L;

      public TerminalException() {
         super("No further exceptions");
      }

      @Override
      public Throwable fillInStackTrace() {
         return this;
      }
   }
}
