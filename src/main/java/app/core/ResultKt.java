/*
 * Helpers for the boxed form of kotlin.Result: createFailure wraps a non-null Throwable in
 * Result.Failure, and throwOnFailure rethrows the stored Throwable unchanged while letting any
 * other value pass without effect.
 */
package app.core;

import kotlin.Result;

public final class ResultKt {
    public static final Object createFailure(Throwable exception) {
        CharUtils.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object receiver) {
        try {
            if (receiver instanceof Result.Failure) throw ((Result.Failure) receiver).exception;
        } catch (Throwable thrown) {
            // The Throwable thrown just above is caught here so that it leaves through
            // sneakyThrow, even when it is checked.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any Throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
