package app.core;

/** Represents a function with one argument. */
public interface ValueFunction<P1, R> extends kotlin.Function<R> {
    /**
     * Takes exactly one argument; the result type R is shared with BaseFunction.
     */
    R invoke(P1 p1);
}
