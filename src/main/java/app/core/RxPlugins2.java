package app.core;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

import java.util.concurrent.Callable;

/**
 * Global hook registry. Every handler field is volatile and may be null, and a null handler means
 * the input passes through unchanged.
 */
public final class RxPlugins2 {

	public static volatile HandlerFunction<? super Runnable, ? extends Runnable> onScheduleHandler;

	public static volatile HandlerFunction<? super Callable<SchedulerCore>, ? extends SchedulerCore> onInitComputationHandler;

	public static volatile HandlerFunction<? super Callable<SchedulerCore>, ? extends SchedulerCore> onInitIoHandler;

	public static volatile HandlerFunction<? super Callable<SchedulerCore>, ? extends SchedulerCore> onInitNewThreadHandler;

	public static volatile HandlerFunction<? super Callable<SchedulerCore>, ? extends SchedulerCore> onInitSingleHandler;

	
	public static volatile HandlerFunction<? super SchedulerCore, ? extends SchedulerCore> onSingleSchedulerHandler;

	
	public static volatile HandlerFunction<? super SchedulerCore, ? extends SchedulerCore> onComputationSchedulerHandler;

	
	public static volatile HandlerFunction<? super TaskSource, ? extends TaskSource> onObservableAssembly;

	
	public static volatile HandlerFunction<? super Observable, ? extends Observable> onMaybeAssembly;

	
	public static volatile HandlerFunction<? super FlowableSource, ? extends FlowableSource> onFlowableAssembly;

	public static volatile ErrorConsumer<? super Throwable> errorHandler;

	public static volatile HandlerBiFunction<? super Observable, ? super DownstreamSubscriber, ? extends DownstreamSubscriber> onMaybeSubscribe;

	
	public static volatile HandlerFunction<? super SingleSource, ? extends SingleSource> onSingleAssembly;

	
	public static volatile HandlerFunction<? super AbstractBase, ? extends AbstractBase> onCompletableAssembly;

	
	
	/**
	 * Any Throwable from the hook, checked ones included, is rethrown as what
	 * ErrorCollector.toRuntime gives for it, so callers need no throws clause.
	 */
	public static <T, R> R applyFunction(HandlerFunction<T, R> f, T t) {
		try {
			return f.apply(t);
		} catch (Throwable ex) {
			throw ErrorCollector.toRuntime(ex);
		}
	}
	
	
	public static <T, U, R> R applyBiFunction(HandlerBiFunction<T, U, R> f, T t, U u) {
		try {
			return f.apply(t, u);
		} catch (Throwable ex) {
			throw ErrorCollector.toRuntime(ex);
		}
	}

	
	
	
	/**
	 * A hook that returns null fails here rather than leaving a null scheduler in use.
	 */
	public static SchedulerCore applySchedulerHandler(HandlerFunction<? super Callable<SchedulerCore>, ? extends SchedulerCore> f, Callable<SchedulerCore> s) {
		SchedulerCore scheduler = applyFunction(f, s);
		ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
		return scheduler;
	}

	
	
	/**
	 * Used when no init hook is set: it calls the default factory directly and rejects a null
	 * result.
	 */
	public static SchedulerCore callRequireNonNull(Callable<SchedulerCore> s) {
		try {
			SchedulerCore scheduler = s.call();
			ObjectHelper.requireNonNull(scheduler, "Scheduler Callable result can't be null");
			return scheduler;
		} catch (Throwable ex) {
			throw ErrorCollector.toRuntime(ex);
		}
	}

	
	
	/**
	 * The handler field is read once into a local, so a concurrent reset between the null check
	 * and the call cannot cause a NullPointerException. Every hook method below follows this
	 * pattern. A set hook receives the uncalled Callable and decides whether to invoke it.
	 */
	public static SchedulerCore initComputationScheduler(Callable<SchedulerCore> defaultScheduler) {
		ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable can't be null");
		HandlerFunction<? super Callable<SchedulerCore>, ? extends SchedulerCore> f = onInitComputationHandler;
		if (f == null) {
			return callRequireNonNull(defaultScheduler);
		}
		return applySchedulerHandler(f, defaultScheduler);
	}

	
	
	public static SchedulerCore initNewThreadScheduler(Callable<SchedulerCore> defaultScheduler) {
		ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable can't be null");
		HandlerFunction<? super Callable<SchedulerCore>, ? extends SchedulerCore> f = onInitNewThreadHandler;
		if (f == null) {
			return callRequireNonNull(defaultScheduler);
		}
		return applySchedulerHandler(f, defaultScheduler);
	}

	
	
	public static SchedulerCore initSingleScheduler(Callable<SchedulerCore> defaultScheduler) {
		ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable can't be null");
		HandlerFunction<? super Callable<SchedulerCore>, ? extends SchedulerCore> f = onInitSingleHandler;
		if (f == null) {
			return callRequireNonNull(defaultScheduler);
		}
		return applySchedulerHandler(f, defaultScheduler);
	}

	
	
	public static SchedulerCore initIoScheduler(Callable<SchedulerCore> defaultScheduler) {
		ObjectHelper.requireNonNull(defaultScheduler, "Scheduler Callable can't be null");
		HandlerFunction<? super Callable<SchedulerCore>, ? extends SchedulerCore> f = onInitIoHandler;
		if (f == null) {
			return callRequireNonNull(defaultScheduler);
		}
		return applySchedulerHandler(f, defaultScheduler);
	}

	
	/**
	 * Errors of these types reach the error handler as they are. reportError wraps any other error
	 * in UndeliverableException.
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

	
	public static AbstractBase onCompletableAssembly(AbstractBase source) {
		HandlerFunction<? super AbstractBase, ? extends AbstractBase> f = onCompletableAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static <T> TaskSource<T> onObservableAssembly(TaskSource<T> source) {
		HandlerFunction<? super TaskSource, ? extends TaskSource> f = onObservableAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static <T> FlowableSource<T> onFlowableAssembly(FlowableSource<T> source) {
		HandlerFunction<? super FlowableSource, ? extends FlowableSource> f = onFlowableAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static <T> Observable<T> onMaybeAssembly(Observable<T> source) {
		HandlerFunction<? super Observable, ? extends Observable> f = onMaybeAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static <T> SingleSource<T> onSingleAssembly(SingleSource<T> source) {
		HandlerFunction<? super SingleSource, ? extends SingleSource> f = onSingleAssembly;
		if (f != null) {
			return applyFunction(f, source);
		}
		return source;
	}

	
	public static SchedulerCore decorateSingleScheduler(SchedulerCore sr) {
		HandlerFunction<? super SchedulerCore, ? extends SchedulerCore> f = onSingleSchedulerHandler;
		if (f == null) {
			return sr;
		}
		return applyFunction(f, sr);
	}
	
	@SuppressWarnings("unchecked")
	public static void reportError(Throwable error) {
		
		ErrorConsumer<? super Throwable> f = errorHandler;

		// A null error becomes a NullPointerException, so neither the handler nor the uncaught
		// path ever receives null.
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
				
				// If the handler itself throws, its exception is printed and dispatched. The
				// original error is then also printed and dispatched below.
				e2.printStackTrace();
				
				dispatchUncaught(e2);
			}
		}

		// Reached when no handler is set or the handler failed.
		error.printStackTrace();
		dispatchUncaught(error);
	}

	/**
	 * Sends the error to the current thread's uncaught handler. For a thread with none of its own,
	 * Java falls back to its ThreadGroup.
	 */
	public static void dispatchUncaught(Throwable error) {
		Thread thread = Thread.currentThread();
		thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
	}

	
	public static SchedulerCore decorateComputationScheduler(SchedulerCore sr) {
		HandlerFunction<? super SchedulerCore, ? extends SchedulerCore> f = onComputationSchedulerHandler;
		if (f == null) {
			return sr;
		}
		return applyFunction(f, sr);
	}

	
	/**
	 * A null Runnable is rejected before any hook sees it.
	 */
	public static Runnable decorateRunnable(Runnable run) {
		ObjectHelper.requireNonNull(run, "run is null");
		HandlerFunction<? super Runnable, ? extends Runnable> f = onScheduleHandler;
		if (f == null) {
			return run;
		}
		return applyFunction(f, run);
	}

	/**
	 * Unlike the assembly hooks, this one gets both the source and the observer and returns the
	 * observer to use.
	 */
	public static <T> DownstreamSubscriber<? super T> decorateMaybeObserver(Observable<T> onSubject, DownstreamSubscriber<? super T> actual) {
		HandlerBiFunction<? super Observable, ? super DownstreamSubscriber, ? extends DownstreamSubscriber> f = onMaybeSubscribe;
		if (f != null) {
			return applyBiFunction(f, onSubject, actual);
		}
		return actual;
	}
}
