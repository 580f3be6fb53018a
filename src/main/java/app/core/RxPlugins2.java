/*
 * Holds replaceable global hooks that decorate RxJava schedulers, runnables, newly assembled
 * reactive sources and Maybe subscribers, and routes errors that have nowhere else to go. Each
 * hook is a static volatile field read once into a local, so a concurrent reset cannot turn it
 * null between the check and the call. When the field is null, the input passes through unchanged.
 * Hook calls go through applyFunction or applyBiFunction, which turn any Throwable into an
 * unchecked exception via ErrorCollector.toRuntime.
 */
package app.core;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.Callable;

public final class RxPlugins2 {

	/**
	 * Wraps each Runnable passed to decorateRunnable.
	 */
	public static volatile Function<? super Runnable, ? extends Runnable> onScheduleHandler;

	/**
	 * The four init handlers receive the default scheduler's Callable rather than a built
	 * Scheduler, so a handler may supply its own scheduler without calling it; their result must
	 * be non-null.
	 */
	public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> onInitComputationHandler;

	public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> onInitIoHandler;

	public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> onInitNewThreadHandler;

	public static volatile Function<? super Callable<Scheduler>, ? extends Scheduler> onInitSingleHandler;

	
	/**
	 * Applied by decorateSingleScheduler to an existing Scheduler; null leaves that scheduler as
	 * is.
	 */
	public static volatile Function<? super Scheduler, ? extends Scheduler> onSingleSchedulerHandler;

	
	public static volatile Function<? super Scheduler, ? extends Scheduler> onComputationSchedulerHandler;

	
	/**
	 * The assembly hooks are raw-typed, so one function can rewrap sources of any element type.
	 */
	public static volatile Function<? super Observable, ? extends Observable> onObservableAssembly;

	
	public static volatile Function<? super Maybe, ? extends Maybe> onMaybeAssembly;

	
	public static volatile Function<? super Flowable, ? extends Flowable> onFlowableAssembly;

	/**
	 * Receives errors from reportError; if it throws, its own exception and then the original are
	 * sent to the thread's handler.
	 */
	public static volatile Consumer<? super Throwable> errorHandler;

	/**
	 * Lets the subscriber to a Maybe be swapped, given both the source and the observer.
	 */
	public static volatile BiFunction<? super Maybe, ? super MaybeObserver, ? extends MaybeObserver> onMaybeSubscribe;

	
	public static volatile Function<? super Single, ? extends Single> onSingleAssembly;

	
	public static volatile Function<? super AbstractBase, ? extends AbstractBase> onCompletableAssembly;

	
	
	/**
	 * Used by every single-argument hook, so checked exceptions from Function.apply leave as
	 * unchecked ones.
	 */
	public static <T, R> R applyFunction(Function<T, R> f, T t) {
		try {
			return f.apply(t);
		} catch (Throwable ex) {
			throw ErrorCollector.toRuntime(ex);
		}
	}
	
	
	public static <T, U, R> R applyBiFunction(BiFunction<T, U, R> f, T t, U u) {
		try {
			return f.apply(t, u);
		} catch (Throwable ex) {
			throw ErrorCollector.toRuntime(ex);
		}
	}

	
	
	
	public static Scheduler applySchedulerHandler(Function<? super Callable<Scheduler>, ? extends Scheduler> f, Callable<Scheduler> s) {
		Scheduler scheduler = applyFunction(f, s);
		// Rejects a handler that returned null by raising NullPointerException with this message.
		ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
		return scheduler;
	}

	
	
	/**
	 * Calls the default factory; the null check sits inside the try, so its exception also goes
	 * through toRuntime.
	 */
	public static Scheduler callRequireNonNull(Callable<Scheduler> s) {
		try {
			Scheduler scheduler = s.call();
			ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
			return scheduler;
		} catch (Throwable ex) {
			throw ErrorCollector.toRuntime(ex);
		}
	}

	
	
	/**
	 * With onInitComputationHandler null, the Callable is called and its Scheduler returned;
	 * otherwise the handler's checked result is returned instead. The NewThread, Single and Io
	 * variants below follow the same steps.
	 */
	public static Scheduler initComputationScheduler(Callable<Scheduler> defaultScheduler) {
		ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable can't be null");
		Function<? super Callable<Scheduler>, ? extends Scheduler> f = onInitComputationHandler;
		if (f == null) {
			return callRequireNonNull(defaultScheduler);
		}
		return applySchedulerHandler(f, defaultScheduler);
	}

	
	
	public static Scheduler initNewThreadScheduler(Callable<Scheduler> defaultScheduler) {
		ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable can't be null");
		Function<? super Callable<Scheduler>, ? extends Scheduler> f = onInitNewThreadHandler;
		if (f == null) {
			return callRequireNonNull(defaultScheduler);
		}
		return applySchedulerHandler(f, defaultScheduler);
	}

	
	
	public static Scheduler initSingleScheduler(Callable<Scheduler> defaultScheduler) {
		ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable can't be null");
		Function<? super Callable<Scheduler>, ? extends Scheduler> f = onInitSingleHandler;
		if (f == null) {
			return callRequireNonNull(defaultScheduler);
		}
		return applySchedulerHandler(f, defaultScheduler);
	}

	
	
	public static Scheduler initIoScheduler(Callable<Scheduler> defaultScheduler) {
		ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable can't be null");
		Function<? super Callable<Scheduler>, ? extends Scheduler> f = onInitIoHandler;
		if (f == null) {
			return callRequireNonNull(defaultScheduler);
		}
		return applySchedulerHandler(f, defaultScheduler);
	}

	
	/**
	 * Returns true for the listed types and their subclasses, which reportError passes on
	 * unwrapped; anything else, such as an IOException, is wrapped in UndeliverableException.
	 */
	public static boolean isBug(Throwable error) {
		if (error instanceof OnErrorNotImplementedException) {
			return true;
		}
		if (error instanceof MissingBackpressureException) {
			return true;
		}
		if (error instanceof IllegalStateException) {
			return true;
		}
		if (error instanceof NullPointerException) {
			return true;
		}
		if (error instanceof IllegalArgumentException) {
			return true;
		}
		if (error instanceof CompositeException) {
			return true;
		}
		return false;
	}

	
	/**
	 * Returns the source itself when no hook is set; the four assembly methods below do the same
	 * for their own types.
	 */
	public static AbstractBase onCompletableAssembly(AbstractBase source) {
		Function<? super AbstractBase, ? extends AbstractBase> f = onCompletableAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static <T> Observable<T> onObservableAssembly(Observable<T> source) {
		Function<? super Observable, ? extends Observable> f = onObservableAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static <T> Flowable<T> onFlowableAssembly(Flowable<T> source) {
		Function<? super Flowable, ? extends Flowable> f = onFlowableAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static <T> Maybe<T> onMaybeAssembly(Maybe<T> source) {
		Function<? super Maybe, ? extends Maybe> f = onMaybeAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static <T> Single<T> onSingleAssembly(Single<T> source) {
		Function<? super Single, ? extends Single> f = onSingleAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static Scheduler decorateSingleScheduler(Scheduler sr) {
		Function<? super Scheduler, ? extends Scheduler> f = onSingleSchedulerHandler;
		if (f == null) {
			return sr;
		}
		return applyFunction(f, sr);
	}
	
	@SuppressWarnings("unchecked")
	public static void reportError(Throwable error) {
		
		Consumer<? super Throwable> f = errorHandler;

		// A null error is replaced here, so handlers never receive null.
		if (error == null) {
			error = new NullPointerException(
					"onError called with null. Null values are generally not allowed in 2.x operators and sources.");
		} else {
			if (!isBug(error)) {
				error = new UndeliverableException(error);
			}
		}
		if (f != null) {
			try {
				f.accept(error);
				return;
			} catch (Throwable e2) {
				
				// Both throwables get reported: the handler's failure here, then the original
				// error after this block.
				e2.printStackTrace();
				
				dispatchUncaught(e2);
			}
		}

		error.printStackTrace();
		dispatchUncaught(error);
	}

	public static void dispatchUncaught(Throwable error) {
		Thread thread = Thread.currentThread();
		// Thread.getUncaughtExceptionHandler falls back to the thread group when the thread has no
		// handler of its own.
		thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
	}

	
	public static Scheduler decorateComputationScheduler(Scheduler sr) {
		Function<? super Scheduler, ? extends Scheduler> f = onComputationSchedulerHandler;
		if (f == null) {
			return sr;
		}
		return applyFunction(f, sr);
	}

	
	public static Runnable decorateRunnable(Runnable run) {
		// Unlike the scheduler decorators, this rejects a null Runnable before any hook runs.
		ObjectHelper.requireNonNull(run, "run is null");
		Function<? super Runnable, ? extends Runnable> f = onScheduleHandler;
		if (f == null) {
			return run;
		}
		return applyFunction(f, run);
	}

	/**
	 * Called once per subscription; returns actual unchanged when no hook is set.
	 */
	public static <T> MaybeObserver<? super T> decorateMaybeObserver(Maybe<T> onSubject, MaybeObserver<? super T> actual) {
		BiFunction<? super Maybe, ? super MaybeObserver, ? extends MaybeObserver> f = onMaybeSubscribe;
		if (f != null) {
			return applyBiFunction(f, onSubject, actual);
		}
		return actual;
	}
}
