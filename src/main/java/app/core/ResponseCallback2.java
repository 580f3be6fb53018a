package app.core;

public interface ResponseCallback2<T> {
    void onResponse(HttpCall<T> call, HttpResponse<T> response);
    void onFailure(HttpCall<T> call, Throwable trowable);
}
