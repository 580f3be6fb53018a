package app.core;

/**
 * Sends one JSON batch of cached analytics events to the stats server.
 */
public interface UploadCallback {
    void request(String json);
}
