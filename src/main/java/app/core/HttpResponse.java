package app.core;

/** The answer to an HttpCall, handed to ResponseCallback2.onResponse. */
public interface HttpResponse<T> {
}
