/*
 * Declares a no-argument invoke that returns R, on top of Kotlin's Function marker interface.
 */
package app.core;

/**
 * 结果运行接口
 */
public interface ResultInvoker<R> extends kotlin.Function<R> {
	R invoke();
}
