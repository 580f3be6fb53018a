package app.core;

/**
 * Hears a DataLoader's results: a first load, a pull-down refresh and a pull-up (next page), each
 * with success, the number of items that came back and the caller's parameter.
 */
public interface LoadCallback {
    void loadNormal(boolean success, int size, Object params);

    void loadPullDown(boolean success, int size, Object params);

    void loadPullUp(boolean success, int size, Object params);
}
