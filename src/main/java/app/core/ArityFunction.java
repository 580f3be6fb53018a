package app.core;

/**
 * A function type whose parameter count is the value of [getArity]
 */
public interface ArityFunction<R> extends kotlin.Function<R> {
    /**
     * Returns the parameter count (arity) of this callable
     */
    int getArity();
}
