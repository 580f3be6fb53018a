package app.core;

/**
 * Information about a callable
 */
public interface CallableInfo<R> extends kotlin.reflect.KCallable<R>, kotlin.Function<R> {
    /**
     * Whether this callable is a suspend function.
     */
    @Override
    boolean isSuspend();

    /**
     * Whether this callable is declared as a `inline` function.
     */
    boolean isInline();

    /**
     * Whether this callable is declared as a `infix` function.
     */
    boolean isInfix();

    /**
     * Whether this callable is declared as a `operator` function.
     */
    boolean isOperator();

    /**
     * Whether this callable is declared as a `external` function.
     */
    boolean isExternal();
}
