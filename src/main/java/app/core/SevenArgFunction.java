/*
 * Marks a seven-parameter Kotlin function type returning R; it declares no methods.
 */
package app.core;

public interface SevenArgFunction<P1, P2, P3, P4, P5, P6, P7, R> extends kotlin.Function<R> {
}
