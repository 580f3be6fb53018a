package app.core;

/** What VideoAdManager tells the app about a video ad. */
public interface AdListener {
    void preloadSuccess();

    void adWillLoad();

    void adDidLoad();

    void adWillShow();

    void adVideoCompleted();

    void videoDidClick();

    void webDidClick();

    void adDidClosed();

    void adError(String error);

    void dataError(String error);
}
