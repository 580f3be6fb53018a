package app.core;

/** Hears one image load into a view. */
public interface ImageCallback {
    void onError();

    void onLoaded();
}
