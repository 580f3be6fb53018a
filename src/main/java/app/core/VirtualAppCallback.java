package app.core;

// Hears VirtualAppChecker.checkPackage when the app runs inside a virtual-app container.
public interface VirtualAppCallback {
    void onComplete();
}
